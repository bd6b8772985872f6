package co.classplus.app.data.model.grow.videos;

import com.google.gson.annotations.SerializedName;

/** A video template of a category: its id, name and theme. */
public class VideoTemplate {
    /**
     * All three are Strings and are null when their keys are missing.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("themeId")
    private String themeId;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getThemeId() { return themeId; }
}
