package app.notification.delete

import app.ui.fragment.PermissionCallbacks

/** A screen that deletes a notification. */
interface NotificationDeleteView : PermissionCallbacks {
    fun onNotificationDeleted()
    /**
     * This is separate from success, so the screen can report the two cases differently.
     */
    fun onNotificationAlreadyDeleted()
}
