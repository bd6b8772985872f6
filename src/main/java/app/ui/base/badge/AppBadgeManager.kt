package app.ui.base.badge

import android.content.Context

/** Keeps the unread count that the app's badge shows, for the signed-in user. */
class AppBadgeManager(context: Context) {
    private val prefs = context.getSharedPreferences("app_badge", Context.MODE_PRIVATE)

    val count: Int
        get() = prefs.getInt(KEY_COUNT, 0)

    fun reset() {
        prefs.edit().putInt(KEY_COUNT, 0).apply()
    }

    /** Stores [count] for a signed-in user; without a token there is no badge. */
    fun updateCount(token: String?, count: Int) {
        if (token.isNullOrEmpty()) return
        // Negative counts are stored as 0. With no token nothing is written, so the stored count
        // stays.
        prefs.edit().putInt(KEY_COUNT, maxOf(count, 0)).apply()
    }

    private companion object {
        const val KEY_COUNT = "count"
    }
}
