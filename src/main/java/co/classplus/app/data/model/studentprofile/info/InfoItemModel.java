package co.classplus.app.data.model.studentprofile.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of a profile section: its name and value; type says what a tap does ("email",
 * "mobile", "file", "parent", "user"); id is the user it stands for (a parent, a chat partner).
 */
public class InfoItemModel implements Serializable {
    /**
     * An absent key reads 0, unlike parentId, which stays null.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("subSectionName")
    private String subSectionName;
    @SerializedName("value")
    private String value;
    @SerializedName("type")
    private String type;
    /**
     * Integer, so it is null when the key is absent.
     */
    @SerializedName("parentId")
    private Integer parentId;
    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("isValueEditable")
    private int isValueEditable;

    public int getId() { return id; }
    public String getSubSectionName() { return subSectionName; }
    public String getValue() { return value; }
    /**
     * The only setter here. It changes the item in place, so every holder of this instance sees
     * the new value.
     */
    public void setValue(String value) { this.value = value; }
    public String getType() { return type; }
    public Integer getParentId() { return parentId; }
    public String getIconUrl() { return iconUrl; }
    public int getIsValueEditable() { return isValueEditable; }
}
