package co.classplus.app.data.model.grow.videos;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** The templates of one category (template type). */
public class VideoTemplates {
    /**
     * Null, not empty, when "templates" is missing.
     */
    @SerializedName("templates")
    private ArrayList<VideoTemplate> templates;

    public ArrayList<VideoTemplate> getTemplates() { return templates; }
}
