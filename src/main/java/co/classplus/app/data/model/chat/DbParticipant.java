package co.classplus.app.data.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

/** The other member of a one-to-one chat, handed to the chat window. */
public class DbParticipant implements Parcelable {
    private int userId;
    private String name;
    private String imageUrl;

    public DbParticipant() {
    }

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public static final Creator<DbParticipant> CREATOR = new Creator<DbParticipant>() {
        @Override
        public DbParticipant createFromParcel(Parcel in) {
            DbParticipant p = new DbParticipant();
            p.userId = in.readInt();
            p.name = in.readString();
            p.imageUrl = in.readString();
            return p;
        }

        @Override public DbParticipant[] newArray(int size) { return new DbParticipant[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeString(imageUrl);
    }
}
