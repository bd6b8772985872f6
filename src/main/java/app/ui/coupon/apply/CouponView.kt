/*
 * Lets the coupon presenter show a matched coupon or an error for the entered code.
 */
package app.ui.coupon.apply

import app.ui.fragment.BaseView
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel

interface CouponView : BaseView {
    fun showCoupon(couponBaseModel: CouponBaseModel)
    fun showError(code: String)
}
