package app.data.network

import app.data.DataManager
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import io.reactivex.Observable

/** The course calls that several screens share. */
object CourseRepository {
    /** A course's overview (v2/course/{id}); fetchOffer goes as its storeEvent flag. */
    fun getCourseOverview(dataManager: DataManager, token: String?, courseId: Int, fetchOffer: Boolean): Observable<GetOverviewModel> =
        dataManager.getOverview(token, courseId, fetchOffer)
}
