/*
 * These are the callbacks a presenter uses to hand the course overview screen its results. They
 * cover the overview and its states, pages of coupons and upcoming live sessions, the course
 * price, the outcome of applying or removing a coupon, the like status, a live session's data, a
 * course list and the library addition.
 */
package app.ui.videostore.overview

import app.ui.fragment.BaseView
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import com.google.gson.JsonObject

/** Callbacks of the course overview (app.ui.videostore.overview.CourseOverviewPresenter). */
interface CouponOverviewView : BaseView {
    fun hideLoading()
    fun onOverviewLoaded(overview: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?)
    fun onError(message: String?)
    fun onCouponsLoaded(reset: Boolean, model: CourseCouponsModel?)
    /**
     * Unlike onError, this takes a non-null message.
     */
    fun showErrorMessage(message: String)
    fun onUpcomingLivesLoaded(reset: Boolean, list: ArrayList<JsonObject>)
    fun onCoursePriceLoaded(model: CourseCouponsModel?)
    fun onCouponApplied(code: String, id: String?)
    fun onCouponRemoved(code: String, id: String?)
    fun onLikeStatusUpdated(status: Int?)
    fun onLiveSessionFetched(data: JsonObject, isPreviewVideo: Boolean)
    fun onCourseListLoaded(courseId: Int, courseList: ArrayList<JsonObject>?)
    fun onCourseAddedToLibrary()
}
