/*
 * Receives the parsed coupon history response, which may be null, for display.
 */
package app.coupon.history

import app.ui.fragment.BaseView
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel

interface CouponHistoryView : BaseView {
  fun showHistory(response: CouponHistoryBaseModel?)
}
