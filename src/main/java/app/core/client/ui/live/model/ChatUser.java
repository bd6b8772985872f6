/*
 * A chat member held as plain fields with getters and setters. It is read and written by Gson when
 * it travels as the sender inside a chat message's JSON.
 */
package app.core.client.ui.live.model;

/** A member of a live class's chat: the sender of a message and a row of the participants tab (self: the current user). */
public class ChatUser {
    private String userId;
    private String token;
    private String name;
    private String platform;
    private boolean host;
    private String imageUrl;
    /**
     * Marked transient, so Gson skips it when writing or reading JSON. It only ever holds a
     * locally set value.
     */
    private transient boolean self;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    /**
     * getId and setId are a second name for userId: both read and write the same field.
     */
    public String getId() { return userId; }
    public void setId(String id) { this.userId = id; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public boolean isHost() { return host; }
    public void setHost(boolean host) { this.host = host; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public boolean getSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
}
