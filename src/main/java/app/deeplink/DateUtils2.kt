package app.deeplink

import android.content.Context
import co.sansa.opszl.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Dates, times, amounts and other text that the screens show or send. */
object DateUtils2 {
    private const val TIME_24 = "HH:mm"
    private const val TIME_12 = "hh:mm a"
    private val DAYS = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
    private val YOUTUBE_ID = Regex("(?:youtu\\.be/|[?&]v=|/embed/|/shorts/|/live/)([A-Za-z0-9_-]{11})")

    /** Parses [date] (server time, GMT) with [pattern]; null when it doesn't match. */
    @JvmStatic
    fun parseDate(date: String?, pattern: String): Date? {
        if (date.isNullOrEmpty()) return null
        return try {
            // A new formatter is made per call, since SimpleDateFormat isn't thread-safe. GMT is
            // set so that server times aren't read in the device's zone.
            SimpleDateFormat(pattern, Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("GMT") }.parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    @JvmStatic
    fun stringToDate(date: String, format: String): Date? = parseDate(date, format)

    /** [date], read with [inFormat] as GMT, written with [outFormat] in the device's zone; "" when unreadable. */
    @JvmStatic
    fun formatDate(date: String?, inFormat: String, outFormat: String): String =
        parseDate(date, inFormat)?.let { SimpleDateFormat(outFormat, Locale.ENGLISH).format(it) } ?: ""

    /** A 24-hour "HH:mm" time as "hh:mm AM/PM"; other text is shown as it is. */
    @JvmStatic
    fun formatTime(time: String?): String {
        // For example, "14:05" gives "02:05 PM", while "2pm" comes back as it is and null gives
        // "".
        val parsed = parseLocalTime(time) ?: return time.orEmpty()
        return SimpleDateFormat(TIME_12, Locale.ENGLISH).format(parsed)
    }

    /** A 24-hour "HH:mm" time [minutes] later (within the day); null when [time] is unreadable. */
    @JvmStatic
    fun addMinutes(time: String?, minutes: Int): String? {
        val parsed = parseLocalTime(time) ?: return null
        // The time wraps past midnight: "23:50" plus 20 gives "00:10". Negative minutes go back.
        val cal = Calendar.getInstance().apply {
            this.time = parsed
            add(Calendar.MINUTE, minutes)
        }
        return SimpleDateFormat(TIME_24, Locale.ENGLISH).format(cal.time)
    }

    /**
     * The parser is non-lenient, so "25:00" or "12:60" is rejected instead of rolling over into
     * the next hour or day.
     */
    private fun parseLocalTime(time: String?): Date? =
        try {
            if (time.isNullOrEmpty()) null
            else SimpleDateFormat(TIME_24, Locale.ENGLISH).apply { isLenient = false }.parse(time)
        } catch (e: ParseException) {
            null
        }

    /** The short name of a week day, Sunday being 0; "" for none. */
    @JvmStatic
    fun formatDay(day: Int?): String = if (day != null && day in DAYS.indices) DAYS[day] else ""

    /** Two digits: "7" becomes "07". */
    @JvmStatic
    fun padZero(value: String): String = if (value.length < 2) "0$value" else value

    /** [src] with [insert] put in at [index]. */
    @JvmStatic
    fun insertAt(src: String, insert: String, index: Int): String =
        src.substring(0, index) + insert + src.substring(index)

    @JvmStatic
    fun isTextNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun getSelectedBatchesText(context: Context, count: Int): String =
        context.getString(R.string.helpers_selected_batches, count)

    @JvmStatic
    fun getSelectedCoursesText(context: Context, count: Int): String =
        context.getString(R.string.helpers_selected_courses, count)

    @JvmStatic
    fun selectedBatchesText(context: Context, count: Int): String = getSelectedBatchesText(context, count)

    @JvmStatic
    fun selectedCoursesText(context: Context, count: Int): String = getSelectedCoursesText(context, count)

    /** The calling code of the app's country (India). */
    @JvmStatic
    fun getCountryCode(context: Context): String = "91"

    /**
     * A phone number as digits only, without a leading 0; a 10-digit number gets [countryCode]
     * in front when one is given.
     */
    @JvmStatic
    fun formatMobileNumber(number: String, countryCode: String): String {
        // For example, "098765 43210" becomes "9876543210", then "919876543210" with "91". Numbers
        // of any other length keep only their digits.
        val digits = number.filter { it.isDigit() }.trimStart('0')
        return if (digits.length == 10 && countryCode.isNotEmpty()) countryCode + digits else digits
    }

    /**
     * The amount to pay: with tax type 1 (exclusive) [taxValue] percent is added to [amount]; with
     * any other type the tax is already included.
     */
    @JvmStatic
    fun calculateAmountWithTax(amount: Number?, taxType: Number?, taxValue: Number?): Double {
        // A null amount counts as 0, and a null tax value adds nothing. For example, 1000 with
        // type 1 and value 18 gives 1180.0.
        val base = amount?.toDouble() ?: 0.0
        return if (taxType?.toInt() == 1) base + base * (taxValue?.toDouble() ?: 0.0) / 100 else base
    }

    /** The video id of a YouTube link, or null. */
    @JvmStatic
    fun getYoutubeId(url: String?): String? = url?.let { YOUTUBE_ID.find(it)?.groupValues?.get(1) }
}
