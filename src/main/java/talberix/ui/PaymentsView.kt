package talberix.ui

import app.ui.fragment.BaseView
import co.classplus.app.data.model.studentprofile.payments.PaymentsResponseModel

/** The fee payments tab: what its presenter shows. */
interface PaymentsView : BaseView {
    fun loadPayments()
    fun showPayments(data: PaymentsResponseModel.Data.ResponseData?)
    fun showEmptyState()
    /**
     * Shown when a fetch starts. It is hidden on either outcome, but only while the view is
     * attached.
     */
    fun showRefreshing()
    fun hideRefreshing()
}
