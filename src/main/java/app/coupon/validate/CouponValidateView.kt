/*
 * Receives a loaded coupon and the server's verdict on a discount amount.
 */
package app.coupon.validate

import app.ui.fragment.BaseView
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel

interface CouponValidateView :BaseView {
  fun showCouponData(response: CouponBaseModel?)
  fun showCouponValidity(valid: Boolean?)
}
