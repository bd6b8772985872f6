/*
 * Besides the listing calls, the presenter holds screen state that the view reads back. This
 * includes the current batch, the parent folder id, co-owner mode and settings, and an int mode.
 * It also holds the loading and has-more flags.
 */
package app.ui.freeresources;

import android.os.Bundle;

import co.classplus.app.data.model.base.BatchBaseModel;
import co.classplus.app.data.model.batch.list.BatchCoownerSettings;
import co.classplus.app.ui.common.appSharability.data.AppSharingData;

/** The free resources screen's presenter: the folders and videos under a folder (paged, searched, filtered by tags), tags, hiding and deleting. */
public interface FreeResourcesContract<V extends FreeResourcesView> {
    AppSharingData getSharingData();
    BatchBaseModel getBatch();
    void setBatch(BatchBaseModel batch);
    boolean isLoading();
    boolean hasMore();
    String formatChatTime(String dateTime);
    void setCoownerMode(boolean coownerMode);
    boolean isCoownerMode();
    int getMode();
    BatchCoownerSettings getCoownerSettings();
    void setCoownerSettings(BatchCoownerSettings coownerSettings);
    void setMode(int mode);
    void retryFailedApi(Bundle extras, String apiTag);
    boolean isCurrentUser(int userId);
    void refreshResources(String tags, String search, String sortBy);
    void resetPagination();
    void loadTags();
    /**
     * searchResources and filterResources take the batch id as a String, unlike the int ids used
     * elsewhere here.
     */
    void searchResources(String batchId, String tags, String search);
    void filterResources(String batchId, String tags, String search, String sortBy);
    void setParentFolderId(int parentFolderId);
    int getParentFolderId();
    void updateActiveStatus(int videoId, boolean isHidden);
    void setFolderActive(int folderId, boolean isActive);
    void deleteFolder(int folderId, String batchCode);
    void deleteVideo(int videoId);
}
