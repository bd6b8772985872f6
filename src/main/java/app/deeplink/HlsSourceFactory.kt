package app.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import java.net.URLEncoder

/** Builds the HLS media sources of the inline players, and opens WhatsApp chats. */
class HlsSourceFactory {
    class HlsSourceFactoryProvider private constructor() {

        /** Where a video comes from; YOUTUBE_HTML plays in the YouTube player. */
        enum class SourceType(val type: String) { YOUTUBE_HTML("YOUTUBE_HTML") }

        fun buildMediaSource(context: Context, url: String?): HlsMediaSource =
            HlsMediaSource.Factory(DefaultDataSourceFactory(context, "opszl"))
                .createMediaSource(MediaItem.fromUri(Uri.parse(url.orEmpty())))

        /** Opens a WhatsApp chat with [phone] and [message] typed in: in WhatsApp when it is installed, else in the browser. */
        fun openWhatsApp(context: Context, message: String?, phone: String?) {
            val url = "https://api.whatsapp.com/send?phone=" + (phone ?: "") + "&text=" + URLEncoder.encode(message ?: "", "UTF-8")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (ErrorLogger.isPackageInstalled("com.whatsapp", context.packageManager)) intent.setPackage("com.whatsapp")
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
        }

        /** The time of day (HH:mm:ss, UTC) of an ISO date-time such as 2024-03-02T10:15:00.000Z; "" when it isn't one. */
        fun formatTime(dateTime: String?): String = runCatching {
            val iso = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.ENGLISH).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
            val out = java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.ENGLISH).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
            out.format(iso.parse(dateTime!!.take(19))!!)
        }.getOrDefault("")

        companion object {
            private val INSTANCE = HlsSourceFactoryProvider()

            @JvmStatic
            fun instance() = INSTANCE

            @JvmStatic
            fun getInstance() = INSTANCE
        }
    }

    /** The free resources' chat times ask the outer class for the provider. */
    companion object {
        @JvmStatic
        fun getInstance() = HlsSourceFactoryProvider.getInstance()
    }
}
