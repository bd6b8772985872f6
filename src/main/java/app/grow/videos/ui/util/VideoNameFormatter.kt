package app.grow.videos.ui.util

/** The file name of the [count]-th copy of a video: "name(count).ext". */
object VideoNameFormatter {
    @JvmStatic
    fun format(name: String, count: Int): String {
        val dot = name.lastIndexOf('.')
        // "clip.mp4" with count 2 gives "clip(2).mp4". With no dot, or only a leading one, the
        // count is appended: ".mp4" gives ".mp4(2)".
        return if (dot > 0) "${name.substring(0, dot)}($count)${name.substring(dot)}" else "$name($count)"
    }
}
