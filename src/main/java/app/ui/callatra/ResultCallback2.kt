/*
 * Declares the bundle checkout presenter. It loads the overview and the bundle, fetches coupons
 * for the selected courses, creates an order for a set of course ids, and completes the purchase
 * with the payment transaction id and coupon details.
 */
package app.ui.callatra

/** What the bundle checkout asks of its presenter (CallaTraPresenter). */
interface ResultCallback2<V : CallaTraView> {
    fun loadOverview()
    fun createOrder(courseId: HashSet<Int>, orderId: String?, redemptionId: String?, amount: Long?, couponCode: String?, isCouponApplied: Int)
    fun fetchCourseCoupons(courseId: String, selectedCourseList: HashSet<Int>?)
    fun purchaseCourse(orderId: String?, razorpayTransactionId: String, amount: Long, selectedStateName: String?,
                       isCouponApplied: Int, redemptionId: String?, couponCode: String?)
    fun fetchBundle(courseId: String?)
}
