/*
 * Measures upload speed on its own thread by timing one JSON post. It sends the result to the view
 * model in Mbit/s, with two decimals.
 */
package app.live.speedtest

import app.livesession.viewmodel.LiveSessionViewModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Locale

/** Uploads to the speed-test server and reports the speed in Mbit/s to the view model. */
class UploadSpeedTest(private val url: String, private val vm: LiveSessionViewModel) : Thread() {
    var testThread: UploadSpeedTest? = null

    override fun run() {
        try {
            // The body is SIZE zeros wrapped in a data property, 262155 characters in all. They
            // are all ASCII, so each character is one byte.
            val body = "{\"data\":\"" + "0".repeat(DownloadSpeedTest.SIZE) + "\"}"
            val start = System.nanoTime()
            OkHttpClient().newCall(Request.Builder().url(url).post(body.toRequestBody("application/json".toMediaType())).build())
                .execute().close()
            val seconds = (System.nanoTime() - start) / 1e9
            // For example, 262155 characters in 1 s is 2097240 bits, reported as "2.10".
            // Locale.ENGLISH keeps a dot as the decimal point.
            vm.updateUploadSpeed(String.format(Locale.ENGLISH, "%.2f", body.length * 8 / seconds / 1e6))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
