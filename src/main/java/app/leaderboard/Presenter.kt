/*
 * Keeps a leaderboard list's paging state: the offset, whether more pages exist and whether a
 * request is running. Each fetchLeaderboard call fetches one page on the io scheduler and handles
 * it on the ui scheduler. A reset restarts from offset 0. Each reply moves the offset and sets the
 * paging flags before the view check, so the state stays correct even when no view is attached.
 */
package app.leaderboard

import android.os.Bundle
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.leaderboard.LeaderboardResponse
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads a test's leaderboard a page at a time: for one batch's test, or across the institute
 * narrowed to the chosen batches. A positive limit asks for that many rows and no more pages.
 */
class Presenter<V : LeaderboardView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {
    private var loading = false
    private var hasMore = true
    private var offset = 0
    private var sharingMessage: String? = null

    fun isLoading() = loading
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun hasMoreItems() = hasMore
    /**
     * True only when no request is running and more pages are still expected.
     */
    fun canLoadMore() = !loading && hasMore
    fun getSharingMessage() = sharingMessage

    fun fetchLeaderboard(reset: Boolean, testId: Int, batchTestId: Int, batchIds: HashSet<Int>, limit: Int) {
        if (reset) {
            offset = 0
            hasMore = true
        }
        loading = true
        view?.onLoadingStarted()
        // A limit of 0 or less means normal paging of 20 rows per request.
        val pageSize = if (limit > 0) limit else PAGE_SIZE
        // A batchTestId of -1 and an empty batchIds are both sent as null. Batch ids 3 and 7 are
        // sent as "3,7".
        compositeDisposable.add(
            dataManager.getLeaderboard(dataManager.accessToken, testId, pageSize, offset,
                batchTestId.takeIf { it != -1 }?.toString(), batchIds.takeIf { it.isNotEmpty() }?.joinToString(","))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onLoaded(reset, pageSize, limit, it) }, {
                    loading = false
                    // loading is cleared before the view check, so a later call is not blocked
                    // after the view has gone.
                    if (!isViewAttached) return@subscribe
                    view.onLoadingFinished()
                    handleApiError(it as? RetrofitException, Bundle(), "API_LEADERBOARD")
                })
        )
    }

    private fun onLoaded(reset: Boolean, pageSize: Int, limit: Int, response: LeaderboardResponse) {
        loading = false
        // A reply without data is handled as an empty LeaderboardData.
        val data = response.data ?: LeaderboardResponse.LeaderboardData()
        offset += data.leaderboard.size
        // More pages are expected only when paging without a limit and the page came back full.
        // For example, 20 rows out of 20 gives true and an offset of 20, while 13 rows gives
        // false.
        hasMore = limit <= 0 && data.leaderboard.size == pageSize
        sharingMessage = data.sharingMessage
        if (!isViewAttached) return
        view.onLoadingFinished()
        view.onLeaderboardLoaded(reset, data.leaderboard)
        view.onFilterBatchesLoaded(data.batches)
        view.onFilterStateChanged(data.batches.isNotEmpty())
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
