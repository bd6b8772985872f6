/*
 * Receives batch details and tab-order settings from the presenter, on top of the inherited
 * permission callbacks.
 */
package app.ui.batch

import co.classplus.app.data.model.batch.list.BatchList
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings

import app.ui.fragment.PermissionCallbacks

interface BatchDetailView : PermissionCallbacks {
    fun showBatchDetails(data: BatchList)
    fun showTabSettings(data: BatchTabsOrderSettings)
}
