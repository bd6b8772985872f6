/*
 * The calls the profile info screen answers to. ProfileInfoPresenter drives refreshing, loading,
 * showInfo and the parent-deleted result, while InfoAdapter and its rows send section, item and
 * edit clicks. It extends PermissionCallbacks, so the same object also takes permission results.
 */
package app.profile.info

import app.ui.fragment.PermissionCallbacks
import co.classplus.app.data.model.studentprofile.info.InfoAdapterModel
import co.classplus.app.data.model.studentprofile.info.InfoItemModel
import co.classplus.app.data.model.studentprofile.info.InfoResponseModel

interface StudentInfoView : PermissionCallbacks {
    fun setRefreshing(refresh: Boolean)
    fun setLoadingVisible(loading: Boolean)
    fun showInfo(response: InfoResponseModel?)
    /**
     * The adapter position is the section's row in InfoAdapter.
     */
    fun onItemClicked(item: InfoAdapterModel, adapterPosition: Int)
    fun setInfoText(key: String, value: String)
    fun onItemUpdated(position: Int, view: InfoItemModel)
    fun showItemDetails(model: InfoItemModel)
    fun onItemEdited(item: InfoItemModel)
    fun onSaveRequested()
    fun onParentDeleted()
    /**
     * InfoAdapter sends the position the row had when it was bound.
     */
    fun onSectionClicked(adapterPosition: Int)
    fun showSectionIndex(sectionId: Int)

    // what the section items and the tab itself call
    fun onContactAction(type: String, contactValue: String?)
    fun openUserProfile(userId: Int)
    fun fetchInfo()
    fun onChatClicked(itemModel: InfoItemModel)
    fun showRefreshing(usingProgress: Boolean)
    fun onInfoLoaded(infoResponseModel: InfoResponseModel)
    fun hideRefreshing(usingProgress: Boolean)
    fun reloadInfo()
    fun expandSection(position: Int)
    fun onItemMoreClicked(itemModel: InfoItemModel)
    fun onFileDownloadRequested(position: Int, item: InfoItemModel)
    fun onAddParentClicked()
    fun onSectionEditClicked(item: InfoAdapterModel, position: Int)
}
