/*
 * Declares what a tags screen's presenter offers its view: holding and loading a tag list, the
 * selected tag names, and creating or editing folders by name and tags. New folders go under a
 * parent folder and are keyed by batch code, by batch id, or by neither. It also gives URL and
 * file-name helpers and replays a failed API call from a bundle.
 */
package freeresources.tags;

import android.os.Bundle;

import java.util.ArrayList;

import co.classplus.app.data.model.base.NameId;

/** The tags screen's presenter: the tags, and folders (study material, batch or free videos) made or edited with a name and tags. */
public interface FreeTagsContract<V extends FreeTagsView> {
    /**
     * Sets the tag list that getTags and getSelectedTagNames read.
     */
    void setTags(ArrayList<NameId> tags);
    ArrayList<NameId> getTags();
    void fetchTags();
    void addBatchVideosFolder(String folderName, ArrayList<NameId> tags, int parentFolderId, String batchCode);
    void addFreeVideosFolder(String folderName, ArrayList<NameId> tags, int parentFolderId);
    void editFreeVideosFolder(int folderId, String folderName, ArrayList<NameId> tags);
    void editFolder(int folderId, String folderName, ArrayList<NameId> tags, int batchId);
    void addFreeStudyFolder(String folderName, ArrayList<NameId> tags, int parentFolderId, int batchId);
    void editBatchFolder(int folderId, String folderName, ArrayList<NameId> tags, String batchCode);
    String getBlurThumbnailUrl(String url);
    String getFileName(String url);
    String getFileExtension(String fileName);
    void retryFailedApi(Bundle bundle, String failedApi);
    String getSelectedTagNames();
    String getTag();
}
