package app.ui.sound

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Uses the device's time zone, and ASCII digits whatever the locale.
 */
object TimestampUtil {
    /** Now, as "yyyy-MM-dd HH:mm:ss": the part after the space is the clock time. */
    @JvmStatic
    fun getCurrentTimestampStringFormat(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date())
}
