/*
 * Gson reads id and name from JSON. selected is transient, so Gson and Java serialization both
 * skip it, and it holds selection state only. Parceling does carry it: writeToParcel writes id,
 * name, then selected as 1 or 0, and CREATOR reads the three back in that same order.
 */
package co.classplus.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A named item with an id (a sub-category, a tag, a subject, a faculty, a batch, a filter option),
 * which a list may have selected.
 */
public class NameId implements Serializable, Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    private transient boolean selected;

    public NameId() {
    }

    public NameId(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * getItemId and getItemName return the same fields as getId and getName under other names.
     */
    public int getItemId() { return id; }
    public String getItemName() { return name; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    @Override public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // Written last, matching the last read in createFromParcel; reordering either side would
        // restore the wrong values.
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Creator<NameId> CREATOR = new Creator<NameId>() {
        @Override public NameId createFromParcel(Parcel in) {
            NameId nameId = new NameId();
            nameId.id = in.readInt();
            nameId.name = in.readString();
            // Any int other than 1 restores as unselected.
            nameId.selected = in.readInt() == 1;
            return nameId;
        }
        @Override public NameId[] newArray(int size) { return new NameId[size]; }
    };
}
