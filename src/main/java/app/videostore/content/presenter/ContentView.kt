/*
 * Declares the screen callbacks the content presenter calls to show a content page, an error
 * message or a completed payment.
 */
package app.videostore.content.presenter

import app.ui.fragment.PermissionCallbacks
import co.classplus.app.data.model.videostore.content.GetBatchContentModel

interface ContentView : PermissionCallbacks {

    fun showBatchContent(batchContentModel: GetBatchContentModel.BatchContentModel?)

    fun showErrorMessage(message: String?)

    fun showPaymentSuccess()
}
