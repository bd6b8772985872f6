/*
 * Maps folder details wrapped under the folderDetail key. Gson fills FolderDetail with the id,
 * name, tag list, attachments and video flag. The outer wrapper only stores and returns it.
 */
package co.classplus.app.data.model.freeresources;

import co.classplus.app.data.model.base.NameId;
import co.classplus.app.data.model.notices.history.Attachment;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class FolderDetailModel {
    @SerializedName("folderDetail")
    private FolderDetail folderDetail;

    public FolderDetail getFolderDetail() { return folderDetail; }
    public void setFolderDetail(FolderDetail folderDetail) { this.folderDetail = folderDetail; }

    public static class FolderDetail {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        /**
         * Initialised empty, so when the tags key is absent the getter returns an empty list, not
         * null.
         */
        @SerializedName("tags")
        private ArrayList<NameId> tags = new ArrayList<>();
        /**
         * Has the same default as tags: attachments is an empty list when its key is absent.
         */
        @SerializedName("attachments")
        private ArrayList<Attachment> attachments = new ArrayList<>();
        /** 1 for a folder of videos (edited through its own endpoint), 0 for study material. */
        @SerializedName("isVideoFolder")
        private int isVideoFolder;

        public int getId() { return id; }
        public String getName() { return name; }
        public ArrayList<NameId> getTags() { return tags; }
        public ArrayList<Attachment> getAttachments() { return attachments; }
        public int getIsVideoFolder() { return isVideoFolder; }
    }
}
