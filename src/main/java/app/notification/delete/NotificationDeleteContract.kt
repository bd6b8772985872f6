package app.notification.delete

import android.os.Bundle

/** The presenter that deletes a notification. */
interface NotificationDeleteContract<V : NotificationDeleteView> {
    fun deleteNotification(notificationId: Int)
    /**
     * Both arguments are nullable, so an implementation must handle a missing bundle or tag.
     */
    fun retryFromBundle(bundle: Bundle?, apiTag: String?)
}
