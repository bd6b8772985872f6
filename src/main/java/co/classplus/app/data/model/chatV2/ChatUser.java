/*
 * Holds a chat user's id, name, an item id string and a canReply int, parsed by Gson or filled by
 * setters, and crosses Android components as a Parcel. writeToParcel and the Parcel constructor
 * share one order: int, string, string, int.
 */
package co.classplus.app.data.model.chatV2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A user in a chat: a conversation's participant or a broadcast's recipient. */
public class ChatUser implements Parcelable {
    @SerializedName("userId")
    private int userId;
    @SerializedName("name")
    private String name;
    @SerializedName("itemId")
    private String itemId;
    /**
     * Kept as an int rather than a boolean, so the JSON value must be a number; a missing key
     * reads as 0.
     */
    @SerializedName("canReply")
    private int canReply;

    public ChatUser() {
    }

    protected ChatUser(Parcel in) {
        userId = in.readInt();
        name = in.readString();
        itemId = in.readString();
        // Reading canReply last matches writeToParcel. If a field is added, both methods must
        // place it at the same position.
        canReply = in.readInt();
    }

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }

    public int getCanReply() { return canReply; }
    public void setCanReply(int canReply) { this.canReply = canReply; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeString(itemId);
        dest.writeInt(canReply);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel in) {
            return new ChatUser(in);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };
}
