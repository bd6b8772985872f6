package co.classplus.app.data.model.openvidu;

/** A session id sent on the live socket (get_students). */
public class SessionID {
    private String sessionId;

    /**
     * Immutable; the id is set only here.
     */
    public SessionID(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() { return sessionId; }
}
