/*
 * A Gson model of a file attachment that also implements Parcelable, so it can be passed between
 * Android components in an Intent or Bundle.
 */
package co.classplus.app.data.model.notices.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A file attached to a folder or notice: its id, name, format, storage id and URL. */
public class Attachment implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("format")
    private String format;
    @SerializedName("public_id")
    private String public_id;
    @SerializedName("url")
    private String url;

    /**
     * No-argument constructor for Gson and for callers that set the fields afterwards.
     */
    public Attachment() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts values into the wrong fields.
     */
    protected Attachment(Parcel in) {
        id = in.readInt();
        fileName = in.readString();
        format = in.readString();
        public_id = in.readString();
        url = in.readString();
    }

    public int getId() { return id; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getPublic_id() { return public_id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    @Override public int describeContents() { return 0; }

    /**
     * Null strings need no special handling: Parcel.writeString records null and readString
     * returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(fileName);
        dest.writeString(format);
        dest.writeString(public_id);
        dest.writeString(url);
    }

    /**
     * Android rebuilds parcelled instances through this public static CREATOR, and newArray
     * returns an array of nulls.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override public Attachment createFromParcel(Parcel in) { return new Attachment(in); }
        @Override public Attachment[] newArray(int size) { return new Attachment[size]; }
    };
}
