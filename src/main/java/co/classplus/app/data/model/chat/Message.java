/*
 * Carries a chat message's integer type, its text and an attachment URL, filled by Gson or by
 * setters, and sends them across Android components as a Parcel.
 */
package co.classplus.app.data.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A chat message: its type, its text and an optional attachment. */
public class Message implements Parcelable {
    /**
     * Gson reads this field from the "type" key, not "messageType", because of the annotation. The
     * Java name can change freely, but the key must match the JSON.
     */
    @SerializedName("type")
    private int messageType;
    @SerializedName("message")
    private String message;
    @SerializedName("attachmentUrl")
    private String attachmentUrl;

    public Message() {
    }

    protected Message(Parcel in) {
        // Reads in the same order writeToParcel writes: the int, then the two strings. Reordering
        // either side alone would assign values to the wrong fields.
        messageType = in.readInt();
        message = in.readString();
        attachmentUrl = in.readString();
    }

    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public String getAttachmentUrl() { return attachmentUrl; }
    public void setAttachmentUrl(String attachmentUrl) { this.attachmentUrl = attachmentUrl; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageType);
        dest.writeString(message);
        dest.writeString(attachmentUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
