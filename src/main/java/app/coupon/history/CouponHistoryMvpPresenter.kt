package app.coupon.history

/** What the coupon history screen asks of its presenter. */
interface CouponHistoryMvpPresenter<V : CouponHistoryView> {
    /**
     * code is nullable, so callers may load history without one.
     */
    fun loadHistory(code: String?)
}
