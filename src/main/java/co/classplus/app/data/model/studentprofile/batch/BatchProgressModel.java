package co.classplus.app.data.model.studentprofile.batch;

import com.google.gson.annotations.SerializedName;

/** A batch of the student's, as the profile's filters list it. */
public class BatchProgressModel {
    /**
     * The JSON key is batchId, not id. An absent key reads 0.
     */
    @SerializedName("batchId")
    private int batchId;
    @SerializedName("name")
    private String name;

    public int getBatchId() { return batchId; }
    public String getName() { return name; }
}
