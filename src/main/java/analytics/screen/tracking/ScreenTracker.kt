package analytics.screen.tracking

import android.util.Log

/** Records which screen the user is on and the events sent from it (to the log). */
object ScreenTracker {
    /**
     * currentScreen stays set until the next trackScreen or reset, so sendEvent tags events with
     * it.
     */
    private const val TAG = "ScreenTracker"

    @JvmStatic
    var currentScreen: String? = null
        private set

    @JvmStatic
    fun trackScreen(name: String) {
        currentScreen = name
        Log.i(TAG, "screen $name")
    }

    @JvmStatic
    fun sendEvent(name: String) {
        // With no screen tracked yet, or after reset, the event is logged against "-".
        Log.i(TAG, "event $name on ${currentScreen ?: "-"}")
    }

    /** Forgets the screen, at logout. */
    @JvmStatic
    fun reset() {
        currentScreen = null
    }
}
