package app.utils

/** Video durations written as "hh:mm:ss", "mm:ss" or seconds. */
object TimeUtils {
    /** The duration in milliseconds; throws on text that is not a duration. */
    @JvmStatic
    fun parseDurationToMillis(duration: String?): Long {
        // Null or blank text throws IllegalArgumentException.
        require(!duration.isNullOrBlank()) { "No duration" }
        // Each colon part multiplies the total by 60: "1:02:03" → (1*60+2)*60+3 = 3723 s = 3723000
        // ms. A part that isn't a number throws NumberFormatException.
        return duration.trim().split(":").fold(0L) { total, part -> total * 60 + part.trim().toLong() } * 1000
    }

    /**
     * Never returns null; it throws just as parseDurationToMillis does.
     */
    @JvmStatic
    fun durationToMillis(duration: String?): Long? = parseDurationToMillis(duration)
}
