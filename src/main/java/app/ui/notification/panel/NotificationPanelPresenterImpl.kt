/*
 * Keeps paging state for one notification tab. fetchNotifications asks for PAGE_SIZE entries from
 * the current offset and hands each page to the view, and the view reads isLoading and hasMore to
 * decide whether to ask for the next page. A failed list or mark-all call leaves its arguments in
 * a Bundle with a tag, and handleApiResult replays the call from them. Marking all as read reloads
 * the tab from the start with the last type.
 */
package app.ui.notification.panel

import android.os.Bundle
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable

/** Pages a tab's notifications (20 at a time) and marks them read. */
class NotificationPanelPresenterImpl<V : InjectableTarget>(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), NotificationPanelPresenter<V> {
    /**
     * True from the start of a list request until its result or error; the view can also set it
     * through setLoading.
     */
    private var loading = false
    private var more = true
    /**
     * Count of entries received since the last refresh, sent as the next page's start.
     */
    private var offset = 0
    private var type: String? = null

    override fun fetchNotifications(isRefresh: Boolean, type: String?) {
        if (isRefresh) {
            // A refresh starts again from the first entry and assumes more pages exist until a
            // page shows otherwise.
            offset = 0
            more = true
        }
        this.type = type
        loading = true
        compositeDisposable.add(dataManager.listNotifications(dataManager.accessToken, PAGE_SIZE, offset, type, null)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                val page = it.data?.notificationResponseList
                // A full page means more may follow. With 20 entries, offset goes from 0 to 20 and
                // more stays true; a later page of 7 moves it to 27 and ends paging, as a null
                // list also does.
                more = page != null && page.size >= PAGE_SIZE
                offset += page?.size ?: 0
                loading = false
                if (isViewAttached) view.showNotifications(isRefresh, it.data)
            }, {
                loading = false
                val bundle = Bundle()
                bundle.putBoolean("PARAM_REFRESH", isRefresh)
                bundle.putString("PARAM_TYPE", type)
                handleApiError(it as? RetrofitException, bundle, API_LIST)
            }))
    }

    override fun isLoading(): Boolean = loading

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun hasMore(): Boolean = more

    override fun getHelpVideos(): List<HelpVideoData?>? = dataManager.helpVideos

    override fun isHelpVideoEnabled(): Boolean = !dataManager.helpVideos.isNullOrEmpty()

    override fun markAllAsRead() {
        compositeDisposable.add(dataManager.markAllNotificationsRead(dataManager.accessToken)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ fetchNotifications(true, type) },
                { handleApiError(it as? RetrofitException, Bundle(), API_MARK_ALL) }))
    }

    override fun markAsRead(id: Int?) {
        if (id == null) return
        compositeDisposable.add(dataManager.markNotificationRead(dataManager.accessToken, id)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({}, { handleBackgroundThrowable(it as? RetrofitException, Bundle(), API_MARK_ONE) }))
    }

    override fun getDeeplinkExtra(): Int? = dataManager.userType

    override fun handleApiResult(bundle: Bundle?, tag: String?) {
        when (tag) {
            // With no bundle, the list is reloaded from the start.
            API_LIST -> fetchNotifications(bundle?.getBoolean("PARAM_REFRESH") ?: true, bundle?.getString("PARAM_TYPE"))
            API_MARK_ALL -> markAllAsRead()
        }
    }

    companion object {
        const val PAGE_SIZE = 20
        private const val API_LIST = "API_LIST_NOTIFICATIONS"
        private const val API_MARK_ALL = "API_MARK_ALL_READ"
        private const val API_MARK_ONE = "API_MARK_READ"
    }
}
