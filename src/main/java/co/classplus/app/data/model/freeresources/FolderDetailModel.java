package co.classplus.app.data.model.freeresources;

import com.google.gson.annotations.SerializedName;

public class FolderDetailModel {
    @SerializedName("folderDetail")
    private FolderDetail folderDetail;

    public FolderDetail getFolderDetail() { return folderDetail; }
    public void setFolderDetail(FolderDetail folderDetail) { this.folderDetail = folderDetail; }

    public static class FolderDetail {
    }
}
