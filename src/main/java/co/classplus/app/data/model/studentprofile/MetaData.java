/*
 * Holds the profile owner's details as parsed by Gson and carries them between Android components
 * as a Parcelable. It writes the whole object into the parcel as one Java-serialized value, and
 * CREATOR reads it back the same way.
 */
package co.classplus.app.data.model.studentprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Whose profile is shown: the user, the student behind it (if any), the user's type and name. */
public class MetaData implements Parcelable, Serializable {
    @SerializedName("userId")
    private int userId;
    /**
     * Boxed, so it is null when the key is absent, unlike the primitive userId and type, which
     * fall back to 0.
     */
    @SerializedName("studentId")
    private Integer studentId;
    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    @SerializedName("imageUrl")
    private String imageUrl;

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public Integer getStudentId() { return studentId; }
    public void setStudentId(Integer studentId) { this.studentId = studentId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImageUrl() { return imageUrl; }

    public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
        // Must mirror writeToParcel: it reads the single serialized value and casts it back, so
        // any field added later must be Serializable too.
        @Override public MetaData createFromParcel(Parcel in) { return (MetaData) in.readSerializable(); }
        @Override public MetaData[] newArray(int size) { return new MetaData[size]; }
    };

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }
}
