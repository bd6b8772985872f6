package app.coupon.validate

import java.util.Calendar

/** What the coupon creation screens ask of their presenter. */
interface CouponValidateMvpPresenter<V : CouponValidateView> {
    fun validateCoupon(code: String)
    /**
     * The time is given as hour and minute apart from the Calendar.
     */
    fun isBeforeStartTime(dateCalendar: Calendar, startCalendar: Calendar, getHour: Int, getMinute: Int): Boolean
    fun isBeforeNow(dateCalendar: Calendar, getHour: Int, getMinute: Int): Boolean
    fun validateCouponAmount(amount: Int)
}
