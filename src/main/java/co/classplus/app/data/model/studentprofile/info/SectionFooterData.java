package co.classplus.app.data.model.studentprofile.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The action under a section's items (e.g. "Add parent"). */
public class SectionFooterData implements Serializable {
    /**
     * Serializable because it is parcelled inside InfoAdapterModel.
     */
    @SerializedName("text")
    private String text;

    public String getText() { return text; }
}
