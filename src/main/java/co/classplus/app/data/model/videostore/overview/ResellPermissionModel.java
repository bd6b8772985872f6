/*
 * Gson reads the key and status from JSON, and Android moves instances between components as a
 * Parcelable. writeToParcel writes the key then the status, and the Parcel constructor reads them
 * in that same order, so the two must change together. writeValue and readValue carry a null
 * status through as null.
 */
package co.classplus.app.data.model.videostore.overview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One resale permission of a shared course: its key and whether it is granted (1) or not (0). */
public class ResellPermissionModel implements Parcelable {
    @SerializedName("key")
    private String key;
    @SerializedName("status")
    private Integer status;

    /**
     * With no no-arg constructor, Gson allocates instances without running any constructor and
     * sets the fields directly.
     */
    public ResellPermissionModel(String key, Integer status) {
        this.key = key;
        this.status = status;
    }

    /**
     * Its reads must mirror writeToParcel field for field; CREATOR rebuilds every instance through
     * it.
     */
    protected ResellPermissionModel(Parcel in) {
        key = in.readString();
        status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public String getKey() { return key; }
    public Integer getStatus() { return status; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeValue(status);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * The Parcelable contract requires this static CREATOR to rebuild single objects and arrays
     * from a Parcel.
     */
    public static final Creator<ResellPermissionModel> CREATOR = new Creator<ResellPermissionModel>() {
        @Override
        public ResellPermissionModel createFromParcel(Parcel in) { return new ResellPermissionModel(in); }

        @Override
        public ResellPermissionModel[] newArray(int size) { return new ResellPermissionModel[size]; }
    };
}
