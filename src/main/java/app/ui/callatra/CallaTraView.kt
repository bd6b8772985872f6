/*
 * Callbacks CallaTraPresenter calls on its screen; loading state and toasts come from BaseView,
 * and these carry the overview, order, payment, coupon and bundle results.
 */
package app.ui.callatra

import app.ui.fragment.BaseView
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel

interface CallaTraView:BaseView {
    fun showOverview(states: GetOverviewModel.States)
    fun showOrderCreated(orderId:String?,status:String)
    fun showPaymentSuccess()
    fun showCoupons(model: CourseCouponsModel?)
    fun showBundle(model: BaseBundleModel)
    fun showEmptyBundle()
}
