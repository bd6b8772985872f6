/*
 * Declares what a course detail screen asks of its presenter. This covers loading the course's
 * tabs; tutor changes to status, featuring, deletion and shared resale permissions; creating an
 * order; completing a purchase with the payment transaction id; and loading a survey hash for a
 * screen.
 */
package app.callatra.presenter

import android.content.Context
import co.classplus.app.data.model.videostore.overview.ResellPermissionModel

/** What the course detail screen asks of its presenter: tabs, tutor admin, order and purchase. */
interface CallaTraPresenter<V : CallaTraView> {
    fun fetchBatchTabs(courseId: Int)
    fun updateCourseStatus(courseId: Int, status: Int)
    fun markCourseFeatured(courseId: Int, isFeatured: Int)
    fun deleteCourse(courseId: Int)
    fun createOrder(courseId: Int, redemptionId: String?, amount: Long?, couponCode: String?, isCouponApplied: Int, orderId: String?)
    fun purchaseCourse(orderId: String, razorpayTransactionId: String, amount: Long, setDef: Boolean, selectedState: String,
                       selectedStateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?)
    fun updateSharedPermissions(courseId: Int, sharedPermissions: ArrayList<ResellPermissionModel>)
    fun loadSurveyMonkeyHash(context: Context, screenParam: String)
}
