package co.classplus.app.data.model.videostore.storetabs;

import com.google.gson.annotations.SerializedName;

/** One tab of the course store. */
public class TabModel {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() { return id; }
    public String getName() { return name; }
}
