/*
 * Carries one live chat message with its sender as a User, plus the session and the connection it
 * came from. The constructor sets every field and only getters follow.
 */
package co.classplus.app.data.model.openvidu;

/** A live chat message on the socket (send_msg, update_chat, chat_msgs). */
public class SendNewMessage {
    private String userId;
    private String sessionId;
    private String message;
    private User user;
    /**
     * sent_at keeps its underscore in both the field and getSent_at, and it is a String.
     */
    private String sent_at;
    private String connectionId;

    public SendNewMessage(String userId, String sessionId, String message, User user, String sent_at, String connectionId) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.message = message;
        this.user = user;
        this.sent_at = sent_at;
        this.connectionId = connectionId;
    }

    public String getUserId() { return userId; }
    public String getSessionId() { return sessionId; }
    public String getMessage() { return message; }
    public User getUser() { return user; }
    public String getSent_at() { return sent_at; }
    public String getConnectionId() { return connectionId; }
}
