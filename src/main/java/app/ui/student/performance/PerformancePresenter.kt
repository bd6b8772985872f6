/*
 * Every test request, unfiltered or filtered, runs through show. It shows a loader, fetches on the
 * io scheduler and hands the result or error to the view on the ui scheduler, ignoring it if the
 * view has gone. Filter sets are sent as sorted comma-joined ids. The batch and course requests
 * fill the filter sheet, and loadBatchProgress turns batches into sheet choices. The stored userId
 * decides whether the profile belongs to someone else.
 */
package app.ui.student.performance

import app.data.DataManager
import app.deeplink.AppConstants
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.studentprofile.batch.BatchProgressModel
import co.classplus.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import co.classplus.app.ui.common.bottomSheet.MyBottomSheetDTO
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads a student's tests for the performance tab, unfiltered or by batches, courses, a date range
 * and test types, and the batches and courses its filters offer.
 */
class PerformancePresenter<V : PerformanceView>(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {
    private var userId: Int? = null

    fun loadInitialData(userId: Int?, tabCategory: Int?, subTabId: Int?) {
        // Stored before the null check, so isStudentProfile works even when nothing is loaded. Any
        // null argument skips the request, and no loader is shown.
        this.userId = userId
        if (userId == null || tabCategory == null || subTabId == null) return
        show(dataManager.getUserPerformance(dataManager.accessToken, userId, tabCategory, subTabId))
    }

    fun fetchPerformance(userId: Int, tabCategory: Int, subTabId: Int, batchIds: Set<Int>, courseIds: Set<Int>,
                         startDate: String?, endDate: String?, testTypes: Set<Int>) {
        show(dataManager.getUserPerformanceFiltered(dataManager.accessToken, userId, tabCategory, subTabId,
            joined(batchIds), joined(courseIds), startDate, endDate, joined(testTypes)))
    }

    /**
     * An empty set is sent as null, meaning no filter. {9, 2, 5} becomes "2,5,9", so the same
     * choice always gives the same string.
     */
    private fun joined(ids: Set<Int>) = if (ids.isEmpty()) null else ids.sorted().joinToString(",")

    private fun show(call: io.reactivex.Observable<PerformanceResponseModel>) {
        view.showLoading()
        compositeDisposable.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({
                // A result that arrives after the view has detached is dropped, and hideLoading is
                // skipped too.
                if (!isViewAttached) return@subscribe
                view.hideLoading()
                view.showPerformance(it)
            }, {
                if (!isViewAttached) return@subscribe
                view.hideLoading()
                handleError(it as? RetrofitException, null, "API_PERFORMANCE")
            }))
    }

    fun fetchBatchFilters(userId: Int, type: Int) {
        compositeDisposable.add(dataManager.getUserBatchProgress(dataManager.accessToken, userId, type)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ if (isViewAttached) view.showBatchProgress(it.data?.responseData ?: ArrayList()) },
                { handleError(it as? RetrofitException, null, "API_BATCH_FILTERS") }))
    }

    fun fetchCourseFilters(userId: Int, type: Int) {
        compositeDisposable.add(dataManager.getUserCourses(dataManager.accessToken, userId, type)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ if (isViewAttached) view.showCourseFilters(it.data?.responseData ?: ArrayList()) },
                { handleError(it as? RetrofitException, null, "API_COURSE_FILTERS") }))
    }

    /** The batches as the filter sheet's choices. */
    fun loadBatchProgress(batchData: List<BatchProgressModel>) {
        // Each batch maps to one choice holding its name and batchId, and the order is kept.
        view.showBatchFilters(batchData.map { MyBottomSheetDTO(it.name, null, it.batchId) })
    }

    /** Someone else's profile seen by a tutor (not the student's own, nor a parent's view). */
    fun isStudentProfile() = !isParentProfile() && userId != dataManager.currentUserId

    /**
     * Depends only on the signed-in user's role, not on the profile shown.
     */
    fun isParentProfile() = dataManager.currentUserType == AppConstants.UserRole.PARENT.value
}
