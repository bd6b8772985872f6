package app.data.analytics

import android.content.Context
import analytics.screen.tracking.ScreenTracker

/**
 * A screen's event: its "ACTION" entry names it; the other entries and the user it concerns go
 * with it. The screens call it as logEvent, track or trackEvent.
 */
object EventTracker {
    @JvmStatic
    fun logEvent(context: Context, properties: HashMap<String, Any>, userId: Int) {
        // An event with no ACTION entry sends nothing, because the elvis returns from logEvent.
        // Only the name is sent.
        ScreenTracker.sendEvent(properties["ACTION"]?.toString() ?: return)
    }

    @JvmStatic
    fun track(context: Context, properties: HashMap<String, Any>, userId: Int) = logEvent(context, properties, userId)

    @JvmStatic
    fun trackEvent(context: Context, properties: HashMap<String, Any>, userId: Int) = logEvent(context, properties, userId)
}
