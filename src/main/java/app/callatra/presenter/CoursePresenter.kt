package app.callatra.presenter

/** What the course overview checkout asks of its presenter: overview, price, order, purchase. */
interface CoursePresenter<V : CourseOverviewView> {
    fun fetchCourseCoupons(courseId: Int)
    fun fetchCourseOverview(courseId: Int, fetchOffer: Boolean)
    /**
     * redemptionId, price, couponCode and orderId are nullable. isCouponApplied is an Int flag,
     * not a Boolean.
     */
    fun createCart(courseId: Int, redemptionId: String?, price: Long?, couponCode: String?, isCouponApplied: Int, orderId: String?)
    fun purchaseCourse(orderId: String, razorpayTransactionId: String, totalAmount: Long, commitPreferredState: Boolean,
                       selectedState: String, selectedStateKey: String?, isCouponApplied: Int, referenceId: String?, couponCode: String?)
}
