/*
 * Callbacks that FreeFolderPresenter makes on the ui scheduler after a folder detail, delete or
 * add-attachment response.
 */
package freeresources.folder;

import co.classplus.app.data.model.freeresources.FolderDetailModel;

import app.ui.fragment.PermissionCallbacks;

public interface FreeFolderView extends PermissionCallbacks {
    void showFolderDetail(FolderDetailModel.FolderDetail folderDetail);

    void onFolderDeleted();

    void onAttachmentDeleted();

    void refreshAttachmentList();

    void hideAttachmentDialog();
}
