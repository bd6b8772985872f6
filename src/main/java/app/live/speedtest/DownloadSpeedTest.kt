/*
 * Measures download speed on its own thread from one timed request. It sends the view model the
 * speed in Mbit/s, with two decimals, together with the byte count.
 */
package app.live.speedtest

import app.livesession.viewmodel.LiveSessionViewModel
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.Locale

/** Downloads from the speed-test server and reports the speed in Mbit/s to the view model. */
class DownloadSpeedTest(private val url: String?, private val vm: LiveSessionViewModel, private val mode: Int = 1) : Thread() {
    override fun run() {
        try {
            val start = System.nanoTime()
            // Asks for SIZE times mode bytes, which is 262144 for mode 1. The measured time
            // includes connecting.
            val bytes = OkHttpClient().newCall(Request.Builder().url(url + "download?size=" + SIZE * mode).build())
                .execute().use { it.body!!.bytes().size }
            val seconds = (System.nanoTime() - start) / 1e9
            // For example, 262144 bytes in 0.5 s is 2097152 bits over 0.5 s, reported as "4.19". A
            // failure is only printed, and the view model gets nothing.
            vm.updateDownloadSpeed(String.format(Locale.ENGLISH, "%.2f", bytes * 8 / seconds / 1e6), bytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val SIZE = 256 * 1024
    }
}
