/*
 * Loads pages of students for a homework or a batch and sends bulk homework approval, passing the
 * results to a StudentSelectionView. Both student fetches share the paging state: offset,
 * pageSize, loading and canLoadMore. A full page moves offset forward by pageSize, and a shorter
 * page marks the end. Requests run on the io scheduler, results return on the ui thread, and every
 * subscription is added to the composite disposable. Failures show an error, and the homework
 * calls also bundle their arguments for handleError with an API key.
 */
package app.homework.ui.student

import android.os.Bundle
import android.text.TextUtils
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import co.sansa.opszl.R
import app.data.DataManager
import app.deeplink.AppConstants
import app.deeplink.rx.SchedulerProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class StudentSelectionPresenter<V : StudentSelectionView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    StudentSelectionContract<V> {

    private var offset = 0
    private var loading: Boolean = false
    private var pageSize = 20
    private var canLoadMore = true

    /**
     * This is called before a refresh so the next request starts from the first page.
     */
    fun resetPagination() {
        offset = 0
        canLoadMore = true
    }

    /**
     * With reset true the offset goes back to 0, and the same flag tells the view to replace its
     * list. An empty query becomes null so that no search text is sent. The string "submitted" is
     * always passed as a fixed argument.
     */
    override fun fetchHomeworkStudents(homeworkId: Int, reset: Boolean, query: String?) {
        if (reset) resetPagination()
        loading = true
        getView().onLoadingStarted()
        var que: String? = query
        if (TextUtils.isEmpty(query)) que = null
        with(getCompositeDisposable()) {
            add(dm().listHomeworkStudents(dm().getToken(), homeworkId, pageSize, offset, que, "submitted")
                .subscribeOn(getSchedulerProvider().ioThread())
                .observeOn(getSchedulerProvider().uiThread())
                .subscribe({
                    // The view is checked before any use because the response may arrive after it
                    // has detached.
                    if (!isViewAttached()) return@subscribe
                    loading = false
                    // Example with pageSize 20: a page of 20 students keeps paging on and moves
                    // offset from 0 to 20. A page of 7 ends paging and leaves offset unchanged.
                    // When data or its students is null, only the loading indicator is cleared.
                    it.data?.students?.let { students ->
                        if (students.size < pageSize) {
                            canLoadMore = false
                        } else {
                            canLoadMore = true
                            offset += pageSize
                        }
                        getView().onLoadingFinished()
                        getView().showHomeworkStudents(reset, it.data)
                        return@subscribe
                    }
                    getView().onLoadingFinished()
                }) {
                    // On failure loading is cleared so paging can retry.
                    loading = false
                    if (!isViewAttached()) return@subscribe
                    getView().onLoadingFinished()
                    getView().showErrorResource(R.string.error_loading)
                    // The query is bundled as it was passed, not the nulled que, together with
                    // reset, so handleError receives the call's arguments.
                    val bhs = Bundle().apply {
                        putInt(PARAM_HW_ID, homeworkId)
                        putString(PARAM_HW__STUDENT_SEARCH, query)
                        putBoolean(PARAM_STUDENT_CLEAR, reset)
                    }
                    handleError(it as? RetrofitException, bhs, API_HW_STUDENTS)
                })
        }

    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun hasMorePages(): Boolean {
        return canLoadMore
    }

    /**
     * These setters let a caller change the paging flags outside the fetch methods.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setCanLoadMore(canLoadMore: Boolean) {
        this.canLoadMore = canLoadMore
    }

    override fun approveHomework(
        homeworkId: Int,
        selectedItems: ArrayList<Int>,
        unselectedItems: ArrayList<Int>,
        isAllSelected: Boolean,
        sendSMS: Int
    ) {
        // Sends one bulk request, and the view gets showApproveSuccess on success. On failure the
        // id lists and the all-selected flag are bundled for handleError, but sendSMS is not put
        // in the Bundle.
        getView().onLoadingStarted()
        with(getCompositeDisposable()) {
            add(dm().bulkApproveHomework(dm().getToken(), homeworkId, buildApproveRequest(
                selectedItems, unselectedItems, isAllSelected, sendSMS
            ))
                .subscribeOn(getSchedulerProvider().ioThread())
                .observeOn(getSchedulerProvider().uiThread())
                .subscribe({
                    if (!isViewAttached()) return@subscribe
                    getView().onLoadingFinished()
                    getView().showApproveSuccess()
                }) {
                    if (!isViewAttached()) return@subscribe
                    getView().onLoadingFinished()
                    val bhs = Bundle().apply {
                        putInt(PARAM_HW_ID, homeworkId)
                        putIntegerArrayList(PARAM_SELECTED_STU, selectedItems)
                        putIntegerArrayList(PARAM_UNSELECTED_STU, unselectedItems)
                        putBoolean(PARAM_ALL_SELECT, isAllSelected)
                    }
                    handleError(it as? RetrofitException, bhs, API_BULK_APPROVE)
                })
        }
    }

    /**
     * Example: selected [3, 5], unselected [], isAllSelected false and sendSMS 1 give
     * {"selectedStudents":[3,5],"unselectedStudents":[],"isAllSelected":false,"sendSMS":1}.
     */
    fun buildApproveRequest(
        selectedItems: ArrayList<Int>,
        unselectedItems: ArrayList<Int>,
        isAllSelected: Boolean,
        sendSMS: Int
    ): JsonObject {
        val jsonObject = JsonObject()
        val selected = JsonArray()
        for (item in selectedItems) {
            selected.add(item)
        }
        val deselected = JsonArray()
        for (item in unselectedItems) {
            deselected.add(item)
        }
        jsonObject.add("selectedStudents", selected)
        jsonObject.add("unselectedStudents", deselected)
        jsonObject.addProperty("isAllSelected", isAllSelected)
        jsonObject.addProperty("sendSMS", sendSMS)
        return jsonObject
    }

    /**
     * Returns at once when no view is attached. It asks listBatchStudents with the YES toggle and
     * CURRENT batch status constants plus the current page window. It forwards isRefreshing so the
     * view can replace or append its list.
     */
    override fun fetchStudentsByBatch(batchCode: String, isRefreshing: Boolean, searchStr: String?) {
        if (!isViewAttached()) return
        getView()?.onLoadingStarted()
        loading = true
        if (isRefreshing)
            resetPagination()
        var que: String? = searchStr
        if (TextUtils.isEmpty(searchStr)) que = null
        getCompositeDisposable().add(dm().listBatchStudents(
            dm().getToken(), batchCode, AppConstants.ToggleOption.YES.value,
            AppConstants.BatchStatus.CURRENT.value, pageSize, offset, que
        )
            .subscribeOn(getSchedulerProvider().ioThread())
            .observeOn(getSchedulerProvider().uiThread())
            .subscribe({
                if (!isViewAttached()) return@subscribe
                getView().onLoadingFinished()
                loading = false
                // This uses the same paging rule as the homework fetch: a short page ends paging,
                // and a full one moves offset forward.
                if (it.studentsList.students.size < pageSize) {
                    canLoadMore = false
                } else {
                    canLoadMore = true
                    offset += pageSize
                }
                getView().showStudentList(isRefreshing, it.studentsList.students)
            }) {
                // On failure loading is cleared so paging can retry, and an error is shown.
                loading = false
                if (!isViewAttached()) return@subscribe
                getView().onLoadingFinished()
                getView().showErrorResource(R.string.error_loading)
            })
    }

    companion object {
        /**
         * These are the Bundle keys and API names used to describe failed calls to handleError.
         */
        const val PARAM_HW_ID = "PARAM_HW_ID"
        const val PARAM_HW__STUDENT_SEARCH = "PARAM_HW__STUDENT_SEARCH"
        const val PARAM_STUDENT_CLEAR = "PARAM_STUDENT_CLEAR"
        const val PARAM_SELECTED_STU = "PARAM_SELECTED_STU"
        const val PARAM_UNSELECTED_STU = "PARAM_UNSELECTED_STU"
        const val PARAM_ALL_SELECT = "PARAM_ALL_SELECT"
        const val API_HW_STUDENTS = "API_HW_STUDENTS"
        const val API_BULK_APPROVE = "API_BULK_APPROVE"
    }
}
