package co.classplus.app.data.model.openvidu;

/** The tutor starts the class on the live socket (start_class). */
public class StartClass {
    private String sessionId;
    private String streamKey;

    /**
     * Fixed at construction; EndClass carries the same two fields.
     */
    public StartClass(String sessionId, String streamKey) {
        this.sessionId = sessionId;
        this.streamKey = streamKey;
    }

    public String getSessionId() { return sessionId; }
    public String getStreamKey() { return streamKey; }
}
