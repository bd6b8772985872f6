package freeresources.folder;

import android.os.Bundle;

import co.classplus.app.data.model.notices.history.Attachment;

/** A free resources folder's presenter: its detail, deleting it, adding and deleting its files. */
public interface FreeFolderContract<V extends FreeFolderView> {
    void fetchFolderDetail(int folderId);
    void deleteFolder(int folderId);
    void deleteAttachment(int folderId, Attachment attachment);
    void addAttachment(int folderId, Attachment attachment);
    /**
     * Helpers for showing an attachment: its thumbnail URL, file name and extension.
     */
    String getBlurThumbnailUrl(String url);
    String getFileName(String url);
    String getFileExtension(String fileName);
    void setFolderId(int folderId);
    /**
     * Takes the name of the call that failed and a Bundle to repeat it with.
     */
    void retryFailedApi(Bundle bundle, String failedApi);
    String getTag();
}
