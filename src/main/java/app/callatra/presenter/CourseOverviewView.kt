/*
 * Callbacks a course overview checkout receives on top of BaseView: the overview with its states,
 * the coupons, the order id, and payment success.
 */
package app.callatra.presenter

import app.ui.fragment.BaseView
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel

/** Callbacks of the course overview checkout (CourseOverviewPresenter). */
interface CourseOverviewView : BaseView {
    fun showOverview(overview: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?)
    fun showOrderId(orderId: String)
    fun showCoupons(model: CourseCouponsModel?)
    fun showPaymentSuccess()
}
