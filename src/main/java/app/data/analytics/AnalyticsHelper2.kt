/*
 * Reports the notification centre's mark-all-as-read action to ScreenTracker under one fixed event
 * name.
 */
package app.data.analytics

import android.app.Activity
import analytics.screen.tracking.ScreenTracker

/** Analytics events of the notification centre. */
object AnalyticsHelper2 {
    fun logMarkAllAsReadEvent(activity: Activity, metaData: HashMap<String, Any>) {
        ScreenTracker.sendEvent("Notification Mark All As Read")
    }
}
