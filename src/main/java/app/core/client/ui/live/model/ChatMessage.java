package app.core.client.ui.live.model;

/** A live-class chat line: a message, or a member's joining or leaving (type), sent over RTM as Gson JSON. */
public class ChatMessage {
    private String id;
    /**
     * ChatAdapter matches USER_JOINED and USER_LEFT here. Every other type, MESSAGE included,
     * shows as a plain line, and only MESSAGE lines can go right.
     */
    private String type;
    private long timestamp;
    private ChatUser sender;
    private String text;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public ChatUser getSender() { return sender; }
    public void setSender(ChatUser sender) { this.sender = sender; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
