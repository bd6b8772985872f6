package app.ui.notification.panel

import app.ui.fragment.BaseView
import co.classplus.app.data.model.notifications.NotificationResponseModel

/** A tab of the notification centre, as its presenter drives it. */
interface InjectableTarget : BaseView {
    /**
     * When isRefresh is true, paging has restarted from offset 0; response may be null.
     */
    fun showNotifications(isRefresh: Boolean, response: NotificationResponseModel.NotificationResponse?)
    fun refreshAdapter()
}
