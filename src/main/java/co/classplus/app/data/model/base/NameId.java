package co.classplus.app.data.model.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A named item with an id (a sub-category, a tag, a subject, a faculty, a batch, a filter option). */
public class NameId implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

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
    public int getItemId() { return id; }
    public String getItemName() { return name; }
}
