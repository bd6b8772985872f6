package app.callatra.presenter

import app.ui.fragment.PermissionCallbacks
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings

/**
 * Callbacks from CallaTraPresenterImpl. They run on the ui scheduler, and only while the
 * view is attached.
 */
interface CallaTraView: PermissionCallbacks {

    fun showBatchTabs(batchTabsOrderSettings: BatchTabsOrderSettings?)

    fun showBatchTabOrder(batchTabsOrderSettings: BatchTabsOrderSettings?)

    fun onActionComplete()

    /**
     * isOpenModal comes straight from the publish response and may be null.
     */
    fun showOpenModal(isOpenModal: Int?)

    fun onCourseDeleted()

    fun onPurchaseComplete()

    fun onOrderIdReceived(orderId: String)
    fun openSurvey(surveyHash: String)

}
