/*
 * Carries one participant event for the live socket. The constructor sets all eight fields and
 * only getters follow, so an event cannot change once built.
 */
package co.classplus.app.data.model.openvidu;

/** A participant event on the live socket (student_events): hand raised, chat on/off, updates, leaving. */
public class Events {
    private String userId;
    private String sessionId;
    private String event;
    private int eventType;
    private boolean allowed;
    private int userType;
    private String name;
    private String connectionId;

    public Events(String userId, String sessionId, String event, int eventType, boolean allowed, int userType, String name, String connectionId) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.event = event;
        this.eventType = eventType;
        this.allowed = allowed;
        this.userType = userType;
        this.name = name;
        this.connectionId = connectionId;
    }

    public String getUserId() { return userId; }
    public String getSessionId() { return sessionId; }
    public String getEvent() { return event; }
    public int getEventType() { return eventType; }
    public boolean isAllowed() { return allowed; }
    public int getUserType() { return userType; }
    public String getName() { return name; }
    /**
     * The getter is spelt getConnectionID, while the field is connectionId.
     */
    public String getConnectionID() { return connectionId; }
}
