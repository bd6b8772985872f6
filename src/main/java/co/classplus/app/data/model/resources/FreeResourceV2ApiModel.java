/*
 * Maps the free-resource listing JSON for Gson: a data object with folder and video entries, plus
 * data for a sharing dialog. Folders and videos share the FreeFolder shape, so every entry has an
 * id, name, tag list and hidden flag. Gson builds these classes through their implicit no-argument
 * constructors. The list initializers therefore run, so a missing key leaves an empty list, while
 * an explicit JSON null replaces it with null.
 */
package co.classplus.app.data.model.resources;

import co.classplus.app.data.model.base.NameId;
import co.classplus.app.ui.common.appSharability.data.AppSharingData;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class FreeResourceV2ApiModel {
    @SerializedName("data")
    private FreeResourceData data;

    public FreeResourceData getData() { return data; }
    public void setData(FreeResourceData data) { this.data = data; }

    public static class FreeResourceData {
        @SerializedName("folders")
        private ArrayList<FreeFolder> folders = new ArrayList<>();
        @SerializedName("videos")
        private ArrayList<FreeFolder> videos = new ArrayList<>();
        @SerializedName("shareabilityDialogData")
        private AppSharingData shareabilityDialogData;

        public ArrayList<FreeFolder> getFolders() { return folders; }
        public ArrayList<FreeFolder> getVideos() { return videos; }
        public AppSharingData getShareabilityDialogData() { return shareabilityDialogData; }
    }

    /** A folder or video of the listing: its id, name, tags, and whether it is hidden. */
    public static class FreeFolder {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("tags")
        private ArrayList<NameId> tags = new ArrayList<>();
        /**
         * Kept as an int flag as the JSON sends it, so a missing key reads as 0.
         */
        @SerializedName("isHidden")
        private int isHidden;

        public int getId() { return id; }
        public String getName() { return name; }
        public ArrayList<NameId> getTags() { return tags; }
        public int getIsHidden() { return isHidden; }
    }
}
