/*
 * Presents one batch's class timings for a given day: it fetches them, deletes a class, and
 * replays either request on retry. Both requests run on the io scheduler, deliver on ui, and are
 * held in the base presenter's CompositeDisposable. Companion callbacks check that the view is
 * still attached before touching it. On failure they pass the error to handleApiError with a
 * Bundle of the request parameters and a tag that handleRetry later matches. A successful fetch
 * stores the list in timings, which the view reads through getTimings after showTimings.
 */
package app.batch.timing

import android.os.Bundle
import app.data.DataManager
import app.deeplink.AppConstants
import app.deeplink.rx.SchedulerProvider
import app.deeplink.ViewUtils
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.batch.batchtiming.BatchTimingModel
import co.classplus.app.data.model.batch.overview.Timing
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BatchTimingPresenter<V : BatchTimingView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchTimingContract<V> {

    /**
     * Replaced only by a successful non-empty fetch; an empty result or an error keeps the
     * previous list.
     */
    private var timings: ArrayList<Timing> = ArrayList()

    override fun fetchTimings(day: Int, batchId: Int) {
        // Both ids must pass ViewUtils.isValidId; otherwise nothing happens and no loading
        // indicator is shown.
        if (ViewUtils.isValidId(day) && ViewUtils.isValidId(batchId)) {
            view.onLoadingStarted()
            compositeDisposable.add(
                dataManager.getBatchClass(dataManager.cachedStringQ, batchId, day)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { onTimingsLoaded(this, it) },
                        { onTimingsLoadError(this, day, batchId, it) })
            )
        }
    }

    override fun isCurrentDay(day: Int): Boolean {
        // Matches only the stored preferenceIntH5 value.
        return day == dataManager.preferenceIntH5
    }

    override fun getTimings(): ArrayList<Timing> {
        return timings
    }

    override fun deleteClass(classId: Int) {
        // Unlike fetchTimings, the class id is sent without an isValidId check.
        view.showDeleteProgress()
        compositeDisposable.add(
            dataManager.deleteBatchClass(dataManager.cachedStringQ, classId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onClassDeleted(this, it) },
                    { onClassDeleteError(this, classId, it) }
                )
        )
    }

    override fun handleRetry(data: Bundle?, type: String?) {
        when (type) {
            "FETCH_CLASS_TIMING" -> {
                // getInt returns -1 when the key is missing; the INVALID fallback applies only
                // when data is null. Either value is then screened by isValidId in fetchTimings.
                val day = data?.getInt("PARAM_DAY", -1)
                    ?: AppConstants.ToggleOption.INVALID.value
                val batchId = data?.getInt("PARAM_BATCH_ID", -1)
                    ?: AppConstants.ToggleOption.INVALID.value
                fetchTimings(day, batchId)
            }
            "DELETE_CLASS_API" -> {
                // Reads the class id stored by onClassDeleteError; a null bundle gives the INVALID
                // value.
                val listPosition = data?.getInt(
                    "PARAM_CLASS_ID",
                    -1
                ) ?: AppConstants.ToggleOption.INVALID.value
                deleteClass(listPosition)
            }
        }
    }

    companion object {

        private fun onTimingsLoaded(ref: BatchTimingPresenter<*>, result: BatchTimingModel) {
            if (!ref.isViewAttached) return
            // A null list and an empty list both show the empty state and leave timings as it was.
            if (result.data?.timings == null || result.data?.timings?.isEmpty() == true) {
                ref.view.showEmptyState()
            } else {
                ref.timings = result.data?.timings ?: ArrayList()
                ref.view.showTimings()
            }
            ref.view.onLoadingFinished()
            ref.view.clearSession()
        }

        private fun onTimingsLoadError(
            ref: BatchTimingPresenter<*>,
            day: Int,
            batchId: Int,
            e: Throwable
        ) {
            if (!ref.isViewAttached) return
            // A failed fetch shows the empty state; day and batchId go into the bundle under the
            // keys handleRetry reads, with the tag FETCH_CLASS_TIMING.
            ref.view.showEmptyState()
            val bundle = Bundle()
            bundle.putInt("PARAM_DAY", day)
            bundle.putInt("PARAM_BATCH_ID", batchId)
            ref.handleApiError(e as? RetrofitException, bundle, "FETCH_CLASS_TIMING")
            ref.view.onLoadingFinished()
        }

        private fun onClassDeleted(ref: BatchTimingPresenter<*>, result: BaseResponseModel?) {
            if (!ref.isViewAttached) return
            ref.view.hideDeleteProgress()
            // After a delete the view reloads its list; the presenter does not edit timings
            // itself.
            ref.view.refreshClassList()
            ref.view.clearSession()
        }

        private fun onClassDeleteError(ref: BatchTimingPresenter<*>, classId: Int, e: Throwable) {
            if (!ref.isViewAttached) return
            val bundle = Bundle()
            bundle.putInt("PARAM_CLASS_ID", classId)
            // Stores the id under PARAM_CLASS_ID so a DELETE_CLASS_API retry repeats the same
            // delete.
            ref.handleApiError(e as? RetrofitException, bundle, "DELETE_CLASS_API")
            ref.view.hideDeleteProgress()
        }
    }
}
