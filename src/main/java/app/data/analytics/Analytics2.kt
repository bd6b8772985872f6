package app.data.analytics

import android.content.Context

/** A screen's event sent with the properties first: the same event as EventTracker's. */
object Analytics2 {
    @JvmStatic
    fun track(properties: HashMap<String, Any>, context: Context) = EventTracker.logEvent(context, properties, -1)
}
