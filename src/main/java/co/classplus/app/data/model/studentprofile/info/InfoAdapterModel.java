/*
 * Holds one Info-tab section parsed by Gson, with its items, an optional footer and a local
 * expanded flag. It parcels by Java-serializing itself, so its item and footer types are
 * Serializable as well.
 */
package co.classplus.app.data.model.studentprofile.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** A section of the profile's Info tab, with its items; only one section is expanded at a time. */
public class InfoAdapterModel implements Parcelable, Serializable {
    @SerializedName("sectionId")
    private int sectionId;
    @SerializedName("sectionName")
    private String sectionName;
    /**
     * An int flag as the JSON sends it, kept apart from each item's own isValueEditable.
     */
    @SerializedName("isValueEditable")
    private int isValueEditable;
    @SerializedName("subSections")
    private ArrayList<InfoItemModel> subSections;
    @SerializedName("sectionFooter")
    private SectionFooterData sectionFooter;
    /**
     * It has no SerializedName, yet Gson still maps it under the field name expended. When that
     * key is absent it stays false. Because it is serialized with the object, the expanded state
     * survives parceling.
     */
    private boolean expended;

    public int getSectionId() { return sectionId; }
    public String getSectionName() { return sectionName; }
    public int getIsValueEditable() { return isValueEditable; }
    public ArrayList<InfoItemModel> getSubSections() { return subSections; }
    public SectionFooterData getSectionFooter() { return sectionFooter; }
    public boolean isExpended() { return expended; }
    public void setExpended(boolean expended) { this.expended = expended; }

    public static final Creator<InfoAdapterModel> CREATOR = new Creator<InfoAdapterModel>() {
        @Override public InfoAdapterModel createFromParcel(Parcel in) { return (InfoAdapterModel) in.readSerializable(); }
        @Override public InfoAdapterModel[] newArray(int size) { return new InfoAdapterModel[size]; }
    };

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }
}
