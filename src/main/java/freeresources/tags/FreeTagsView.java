/*
 * Callbacks that FreeTagsPresenter makes on the ui scheduler. showTags gets the loaded list, and
 * each folder callback gets back the name and tags the request was sent with.
 */
package freeresources.tags;

import co.classplus.app.data.model.base.NameId;

import app.ui.fragment.PermissionCallbacks;

import java.util.ArrayList;

public interface FreeTagsView extends PermissionCallbacks {
    void showTags(ArrayList<NameId> tags);

    void onFolderAdded(String folderName, ArrayList<NameId> tags);

    void onBatchVideosFolderAdded(String folderName, ArrayList<NameId> tags);

    /**
     * folderId receives the parent folder id the add request was sent with.
     */
    void onFreeVideosFolderAdded(String folderName, ArrayList<NameId> tags, int folderId);

    void onFreeVideosFolderEdited(String folderName, ArrayList<NameId> tags);

    void onFolderEdited(String folderName, ArrayList<NameId> tags);

    void onBatchFolderEdited(String folderName, ArrayList<NameId> tags);

}
