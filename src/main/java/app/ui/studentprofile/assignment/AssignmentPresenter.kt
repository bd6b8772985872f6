/*
 * Both assignment requests run through load, which shows the refresh loader, fetches on the io
 * scheduler and reports on the ui scheduler. Results are ignored once the view has gone. The
 * filtered flag only picks which view method gets a non-empty list; an empty or missing list
 * always goes to onAssignmentsEmpty. Filter sets are sent as sorted comma-joined ids, and the
 * batch and course requests fill the filter choices.
 */
package app.ui.studentprofile.assignment

import app.data.DataManager
import app.deeplink.AppConstants
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.studentprofile.Assignment.AssignmentModel
import co.classplus.app.data.model.studentprofile.TabListResponseDataModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** Loads a student's assignments, all or by batches, courses, a date range and test types, and the filters' batches and courses. */
class AssignmentPresenter<V : StudentAssignmentView>(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    fun getAssignments(userId: Int, tabCategory: Int) =
        load(dataManager.getUserAssignments(dataManager.accessToken, userId, tabCategory), false)

    fun getFilteredAssignments(userId: Int, tabCategory: Int, batchIds: Set<Int>, courseIds: Set<Int>,
                               startDate: String?, endDate: String?, testTypes: Set<Int>) =
        load(dataManager.getUserAssignmentsFiltered(dataManager.accessToken, userId, tabCategory,
            joined(batchIds), joined(courseIds), startDate, endDate, joined(testTypes)), true)

    /**
     * An empty set becomes null, meaning no filter; {3, 1} becomes "1,3".
     */
    private fun joined(ids: Set<Int>) = if (ids.isEmpty()) null else ids.sorted().joinToString(",")

    private fun load(call: Observable<TabListResponseDataModel<AssignmentModel>>, filtered: Boolean) {
        view.showRefreshLoader()
        compositeDisposable.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached) return@subscribe
                view.hideRefreshLoader()
                // Both the refresh loader and the progress indicator are hidden, whichever one the
                // screen showed.
                view.hideProgress()
                val list = it.data?.responseData ?: ArrayList()
                // Empty wins over filtered: a filter that matches nothing calls
                // onAssignmentsEmpty, not onAssignmentsRefreshed.
                when {
                    list.isEmpty() -> view.onAssignmentsEmpty()
                    filtered -> view.onAssignmentsRefreshed(list)
                    else -> view.onAssignmentsLoaded(list)
                }
            }, {
                if (!isViewAttached) return@subscribe
                view.hideRefreshLoader()
                view.hideProgress()
                // The error is handled only while the view is attached, and after both loaders are
                // hidden.
                handleError(it as? RetrofitException, null, "API_ASSIGNMENTS")
            }))
    }

    fun getBatches(userId: Int, type: Int) {
        compositeDisposable.add(dataManager.getUserBatchProgress(dataManager.accessToken, userId, type)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ if (isViewAttached) view.onBatchesLoaded(it.data?.responseData ?: ArrayList()) },
                { handleError(it as? RetrofitException, null, "API_BATCH_FILTERS") }))
    }

    fun getCourses(userId: Int, type: Int) {
        compositeDisposable.add(dataManager.getUserCourses(dataManager.accessToken, userId, type)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ if (isViewAttached) view.onCoursesLoaded(it.data?.responseData ?: ArrayList()) },
                { handleError(it as? RetrofitException, null, "API_COURSE_FILTERS") }))
    }

    /**
     * Decided by the signed-in user's role, not by the student whose assignments are shown.
     */
    fun isParent() = dataManager.currentUserType == AppConstants.UserRole.PARENT.value
}
