/*
 * Pages live-class recordings into a LiveStreamView, keeping a paging cursor, a next-page flag and
 * a loading flag between calls, and also loads one session's details and deletes a recording. Each
 * call runs on the io scheduler, reports on the ui scheduler and is held in the shared disposable
 * set. Results reach the view only while it is attached. RetrofitException failures go to
 * handleError under a tag that onRetry later matches. Download states live in a map in memory.
 */
package live.stream.ui

import android.os.Bundle
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable

/** Lists a batch's (type 1) or course's recorded live classes 20 at a time, shows one's details, deletes one. */
class LiveStreamPresenter<V : LiveStreamView>(dataManager: DataManager, schedulers: SchedulerProvider, disposables: CompositeDisposable) :
    BasePresenter<V>(dataManager, schedulers, disposables), Presenter<V> {
    /**
     * Items received so far; sent as the next request's offset and reset to 0 by a fresh fetch.
     */
    private var offset = 0
    private var nextPage = true
    private var loading = false
    private val downloads = HashMap<String, Int>()

    override val isEnabled: Boolean get() = isTutor
    override val isInstructor: Boolean get() = isTutor
    override val isLoading: Boolean get() = loading
    override fun setLoading(loading: Boolean) { this.loading = loading }
    override fun hasNextPage() = nextPage
    override fun hideLoading() {}

    override fun fetchList(fresh: Boolean, query: String, id: Int, type: Int) {
        if (fresh) { offset = 0; nextPage = true }
        loading = true
        val token = dataManager.getAccessToken()
        // An empty query is sent as null.
        val search = query.ifEmpty { null }
        // Type 1 calls getLiveVideoList, any other type getLiveListVideos, with the same
        // arguments.
        val call = if (type == 1) dataManager.getLiveVideoList(token, type, id, search, PAGE, offset)
        else dataManager.getLiveListVideos(token, type, id, search, PAGE, offset)
        compositeDisposable.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({ res ->
            val data = res.data ?: return@subscribe
            offset += data.list?.size ?: 0
            // Only a full page means there may be more: 20 items move offset to 20 with nextPage
            // true, while 7 items set nextPage false.
            nextPage = (data.list?.size ?: 0) == PAGE
            if (isViewAttached) {
                view.onListLoaded(data, fresh)
                data.creditsExhaustedMessage?.let { view.showCreditsExhausted(it) }
            }
        }, { loading = false; if (it is RetrofitException) handleError(it, null, "LIST") }))
    }

    /** After a token refresh: the list is fetched again by the view. */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        // Only a failed list call, tagged LIST, asks the view to retry.
        if (tag == "LIST" && isViewAttached) view.onRetryRequested()
    }

    override fun joinLive(fresh: Boolean, sessionId: Int, isAgora: Int?) {
        compositeDisposable.add(dataManager.getLiveVideos(dataManager.getAccessToken(), sessionId, isAgora)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({ res ->
                res.data?.let { if (isViewAttached) view.onLiveInfoLoaded(it, fresh) }
            }, { if (it is RetrofitException) handleError(it, null, "INFO") }))
    }

    override fun deleteContent(id: Int, type: Int) {
        compositeDisposable.add(dataManager.deleteLiveVideo(dataManager.getAccessToken(), id)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
                if (isViewAttached) view.onEmptyState()
            }, { if (it is RetrofitException) handleError(it, null, "DELETE") }))
    }

    /**
     * An unknown id reports 0; saveDownload stores the content's status, or 1 when it has none.
     */
    override fun getDownloadStatus(id: String): Int = downloads[id] ?: 0
    override fun saveDownload(content: ContentBaseModel, batchId: Int) { downloads[content.id.toString()] = content.status ?: 1 }
    override fun cancelDownload(id: String) { downloads.remove(id) }

    companion object {
        const val PAGE = 20
    }
}
