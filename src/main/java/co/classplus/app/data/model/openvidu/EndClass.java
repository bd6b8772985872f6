package co.classplus.app.data.model.openvidu;

/** The tutor ends the class on the live socket (end_class). */
public class EndClass {
    private String sessionId;
    private String streamKey;

    /**
     * Both values are set once here, and there are no setters.
     */
    public EndClass(String sessionId, String streamKey) {
        this.sessionId = sessionId;
        this.streamKey = streamKey;
    }

    public String getSessionId() { return sessionId; }
    public String getStreamKey() { return streamKey; }
}
