/*
 * Describes one joiner of a live session. The constructor sets all eight fields and only getters
 * follow, so an instance is fixed once built.
 */
package co.classplus.app.data.model.openvidu;

/** Someone joining a live session on the socket (join_session, student_joined). */
public class JoinSession {
    private String sessionId;
    /**
     * The flag is read through isTutor(), the same name as the field.
     */
    private boolean isTutor;
    private String uid;
    private String name;
    private String image;
    /**
     * The timestamp is kept as a String, so any time arithmetic needs parsing first.
     */
    private String timestamp;
    private String platform;
    private String connectionId;

    public JoinSession(String sessionId, boolean isTutor, String uid, String name, String image, String timestamp, String platform, String connectionId) {
        this.sessionId = sessionId;
        this.isTutor = isTutor;
        this.uid = uid;
        this.name = name;
        this.image = image;
        this.timestamp = timestamp;
        this.platform = platform;
        this.connectionId = connectionId;
    }

    public String getSessionId() { return sessionId; }
    public boolean isTutor() { return isTutor; }
    public String getUid() { return uid; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getTimestamp() { return timestamp; }
    public String getPlatform() { return platform; }
    /**
     * The getter is spelt getConnectionID, while the field is connectionId.
     */
    public String getConnectionID() { return connectionId; }
}
