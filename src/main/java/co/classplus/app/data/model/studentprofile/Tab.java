/*
 * Describes a profile tab parsed from JSON, nesting its filters and SubTabs. It parcels by
 * Java-serializing itself, so every nested type is Serializable as well.
 */
package co.classplus.app.data.model.studentprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** A tab of a user's profile: its category (the data it shows), its filters and sub-tabs. */
public class Tab implements Parcelable, Serializable {
    @SerializedName("tabCategory")
    private int tabCategory;
    @SerializedName("name")
    private String name;
    @SerializedName("filters")
    private ArrayList<SubTabFilter> filters;
    /**
     * Each SubTabs is serialized along with this tab when it is parceled; both lists are null, not
     * empty, when their keys are missing.
     */
    @SerializedName("subTabs")
    private ArrayList<SubTabs> subTabs;

    public int getTabCategory() { return tabCategory; }
    public String getName() { return name; }
    public ArrayList<SubTabFilter> getFilters() { return filters; }
    public ArrayList<SubTabs> getSubTabs() { return subTabs; }

    public static final Creator<Tab> CREATOR = new Creator<Tab>() {
        // Casts the serialized value written by writeToParcel back to Tab.
        @Override public Tab createFromParcel(Parcel in) { return (Tab) in.readSerializable(); }
        @Override public Tab[] newArray(int size) { return new Tab[size]; }
    };

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }
}
