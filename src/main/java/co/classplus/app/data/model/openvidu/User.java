/*
 * Identifies a chat sender by id, name and image. SendNewMessage embeds one, and the constructor
 * fixes all three values.
 */
package co.classplus.app.data.model.openvidu;

/** The sender of a live chat message. */
public class User {
    private int id;
    private String name;
    private String image;

    public User(int id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
}
