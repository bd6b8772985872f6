/*
 * Gson model of the app-update check. The nested ForceUpdate under "forceUpdate" carries two int
 * flags and the latest version name.
 */
package co.classplus.app.data.model.base;

import com.google.gson.annotations.SerializedName;

public class ForceUpdateModel {
    @SerializedName("forceUpdate")
    private ForceUpdate forceUpdate;

    public ForceUpdate getForceUpdate() { return forceUpdate; }
    public void setForceUpdate(ForceUpdate forceUpdate) { this.forceUpdate = forceUpdate; }

    public static class ForceUpdate {
        /**
         * The nested class has getters only, so its values come from parsing alone; either int
         * flag reads as 0 when its key is absent.
         */
        @SerializedName("isForceUpdate")
        private int isForceUpdate;
        @SerializedName("isUpdateAvailable")
        private int isUpdateAvailable;
        @SerializedName("latestVersionName")
        private String latestVersionName;

        public int getIsForceUpdate() { return isForceUpdate; }
        public int getIsUpdateAvailable() { return isUpdateAvailable; }
        public String getLatestVersionName() { return latestVersionName; }
    }
}
