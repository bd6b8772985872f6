/*
 * Maps two lists of package-name strings, blockedPackages and cmsBlockedPackages, under data.
 */
package co.classplus.app.data.model.util;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class BlockedPackagesResponseModel {
    @SerializedName("data")
    private BlockedPackagesData data;

    public BlockedPackagesData getData() { return data; }
    public void setData(BlockedPackagesData data) { this.data = data; }

    public static class BlockedPackagesData {
        /**
         * Both lists start empty, so a missing key gives an empty list; the setters replace a list
         * outright and also accept null.
         */
        @SerializedName("blockedPackages")
        private ArrayList<String> blockedPackages = new ArrayList<>();
        /**
         * Kept apart from blockedPackages; nothing here merges the two lists.
         */
        @SerializedName("cmsBlockedPackages")
        private ArrayList<String> cmsBlockedPackages = new ArrayList<>();

        public ArrayList<String> getBlockedPackages() { return blockedPackages; }
        public void setBlockedPackages(ArrayList<String> blockedPackages) { this.blockedPackages = blockedPackages; }

        public ArrayList<String> getCmsBlockedPackages() { return cmsBlockedPackages; }
        public void setCmsBlockedPackages(ArrayList<String> cmsBlockedPackages) { this.cmsBlockedPackages = cmsBlockedPackages; }
    }
}
