package app.data.analytics

import analytics.screen.tracking.ScreenTracker
import android.content.Context

/** Sends an app event (its "ACTION", with its properties) to the analytics in use. */
object Analytics {
    @JvmStatic
    fun trackEvent(properties: Map<String, Any?>, context: Context) {
        // Only an event name goes out. With no ACTION entry, the whole map's toString() becomes
        // the name.
        ScreenTracker.sendEvent(properties["ACTION"]?.toString() ?: properties.toString())
    }

    /**
     * These overloads differ only in argument order or name, and all of them send the same event.
     */
    @JvmStatic
    fun trackEvent(context: Context, properties: Map<String, Any?>) = trackEvent(properties, context)

    @JvmStatic
    fun track(properties: Map<String, Any?>, context: Context) = trackEvent(properties, context)

    @JvmStatic
    fun sendEvent(properties: Map<String, Any?>, context: Context) = trackEvent(properties, context)
}
