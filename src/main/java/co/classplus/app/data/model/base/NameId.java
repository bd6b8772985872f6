package co.classplus.app.data.model.base;

import com.google.gson.annotations.SerializedName;

/** A named item with an id (a sub-category, a tag). */
public class NameId {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
