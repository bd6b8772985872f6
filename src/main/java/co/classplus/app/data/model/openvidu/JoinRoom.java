package co.classplus.app.data.model.openvidu;

/** Joining a session's room on the live socket (join_room). */
public class JoinRoom {
    private String sessionId;

    /**
     * Only the session id is sent; nothing here identifies the user.
     */
    public JoinRoom(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() { return sessionId; }
}
