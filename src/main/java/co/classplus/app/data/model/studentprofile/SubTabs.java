/*
 * Describes one sub-tab parsed from JSON. It parcels by Java-serializing the whole object, which
 * is why its filter list holds Serializable SubTabFilter items.
 */
package co.classplus.app.data.model.studentprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** A sub-tab of a profile tab (e.g. a performance view) with its own filters. */
public class SubTabs implements Parcelable, Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * No initializer, so a missing key leaves null rather than an empty list.
     */
    @SerializedName("filters")
    private ArrayList<SubTabFilter> filters;

    public int getId() { return id; }
    public String getName() { return name; }
    public ArrayList<SubTabFilter> getFilters() { return filters; }

    public static final Creator<SubTabs> CREATOR = new Creator<SubTabs>() {
        @Override public SubTabs createFromParcel(Parcel in) { return (SubTabs) in.readSerializable(); }
        @Override public SubTabs[] newArray(int size) { return new SubTabs[size]; }
    };

    @Override public int describeContents() { return 0; }
    /**
     * Serializes the entire object, filters included, into one parcel value that CREATOR reads
     * back and casts.
     */
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }
}
