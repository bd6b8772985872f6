package co.classplus.app.data.model.batch.list;

import com.google.gson.annotations.SerializedName;

/** What a batch's co-owner (faculty) may do with its resources. */
public class BatchCoownerSettings {
    @SerializedName("resourceManagementPermission")
    private int resourceManagementPermission;

    public int getResourceManagementPermission() { return resourceManagementPermission; }
}
