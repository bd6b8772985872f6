/*
 * One row of the live chat list, where messageType tells which kind of row it is. Only allowed can
 * change after construction, through setAllowed, so a row can be updated in place without
 * rebuilding it.
 */
package co.classplus.app.data.model.openvidu;

/** A row of the live chat: a message (91 others', 92 own), a raised hand (93) or a chat on/off notice (98). */
public class Messages {
    private String name;
    private String message;
    /**
     * The time is held as a String, with no parsing here.
     */
    private String time;
    private int messageType;
    private String connectionID;
    private boolean allowed;

    public Messages(String name, String message, String time, int messageType, String connectionID, boolean allowed) {
        this.name = name;
        this.message = message;
        this.time = time;
        this.messageType = messageType;
        this.connectionID = connectionID;
        this.allowed = allowed;
    }

    public String getName() { return name; }
    public String getMessage() { return message; }
    public String getTime() { return time; }
    public int getMessageType() { return messageType; }
    public String getConnectionID() { return connectionID; }
    public boolean isAllowed() { return allowed; }
    public void setAllowed(boolean allowed) { this.allowed = allowed; }
}
