package co.classplus.app.data.model.studentprofile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A filter section a tab offers (e.g. "batches", "courses", "date", "testType"). */
public class SubTabFilter implements Serializable {
    /**
     * Must stay Serializable, since it is carried inside parcelled Tab and SubTabs.
     */
    @SerializedName("key")
    private String key;

    public String getKey() { return key; }
}
