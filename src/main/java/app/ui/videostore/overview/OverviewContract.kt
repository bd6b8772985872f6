/*
 * Presenter side of the course overview screen, typed by its CouponOverviewView. It loads the
 * overview, coupons and upcoming lives, applies and redeems coupons, and fetches a course list by
 * status or a live session. It also edits the thumbnail and content, adds the course to the
 * library, and exposes paging state through isMoreAvailable, isLoading and setLoading.
 */
package app.ui.videostore.overview

import android.os.Bundle
import co.classplus.app.data.model.videostore.content.ContentBaseModel

/** What the course overview screen asks of its presenter. */
interface OverviewContract<V : CouponOverviewView> {
    fun retryPendingRequest(bundle: Bundle?, retryTag: String?)
    /**
     * rating has a default of null, so Kotlin callers may leave it out.
     */
    fun loadOverview(courseId: Int, toStoreEvent: Boolean, rating: Int? = null)
    fun loadCoupons(reset: Boolean, courseId: Int)
    fun loadUpcomingLives(reset: Boolean, courseId: Int, isApplied: Boolean?)
    fun fetchCourseCoupons(courseId: Int)
    fun applyCoupon(code: String, courseId: Int, redeemId: String?)
    fun redeemCoupon(code: String, redeemId: String)
    fun fetchCourseListByStatus(courseId: Int, status: Int)
    fun fetchAgoraSession(sessionId: Int, isPreviewVideo: Boolean)
    fun updateCourseThumbnail(courseId: Int, url: String)
    fun addContent(contentBaseModel: ContentBaseModel, position: Int)
    fun removeContent(id: String)
    fun getContentPosition(id: String): Int
    fun addCourseToLibrary(courseId: Int)
    fun isMoreAvailable(): Boolean
    fun isLoading(): Boolean
    fun setLoading(value: Boolean)
}
