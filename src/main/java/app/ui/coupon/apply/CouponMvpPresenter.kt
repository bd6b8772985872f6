package app.ui.coupon.apply

/** What the coupon field asks of its presenter. */
interface CouponMvpPresenter<V : CouponView> {
    /**
     * Takes only the code; the result goes back through the view.
     */
    fun applyCoupon(code: String)
}
