package app.deeplink

import android.util.Log

/** Writes the app's debug messages to the log. */
object Logger {
    @JvmStatic
    fun log(message: String?) {
        Log.d("Classplus", message.orEmpty())
    }
}
