package app.ui.notification.panel

import co.classplus.app.data.model.jwplayer.HelpVideoData

/** The presenter of a notification-centre tab: its pages, reading and the help video. */
interface NotificationPanelPresenter<V : InjectableTarget> {
    fun attachView(view: V)
    /**
     * type is kept, so a later reload, such as after marking all read, asks for the same tab.
     */
    fun fetchNotifications(isRefresh: Boolean, type: String?)
    fun isLoading(): Boolean
    fun setLoading(loading: Boolean)
    fun hasMore(): Boolean
    fun getHelpVideos(): List<HelpVideoData?>?
    fun isHelpVideoEnabled(): Boolean
    fun markAllAsRead()
    fun markAsRead(id: Int?)
    /**
     * The current user's type, from the data manager.
     */
    fun getDeeplinkExtra(): Int?
}
