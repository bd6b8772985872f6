/*
 * Sends one of two speed-test requests, each call on a new background thread, all sharing one HTTP
 * client. Code 121 reads the server list and hands it to the view model from that thread. Any
 * other code posts the given locality text. Failures are printed and reported nowhere else.
 */
package app.live.speedtest

import app.livesession.viewmodel.LiveSessionViewModel
import app.ui.sound.ApiConstants
import co.classplus.app.data.model.openvidu.URLInfo
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Asks the speed-test service, off the main thread: 121 the settings (the servers to test against,
 * handed to the view model, which starts its test); 122 reports the place the session is in.
 */
class SessionRequester {
    private val client = OkHttpClient()

    fun sendRequest(code: Int, vm: LiveSessionViewModel, data: String?) {
        Thread {
            try {
                // Only 121 fetches the settings; every other code takes the location branch.
                if (code == 121) {
                    val request = Request.Builder().url(ApiConstants.BASE_URL + "speedtest/settings").build()
                    val settings = JsonParser.parseString(client.newCall(request).execute().use { it.body!!.string() }).asJsonObject
                    val servers = HashMap<String, URLInfo>()
                    for (s in settings.getAsJsonArray("servers")) {
                        val server = s.asJsonObject
                        // Each server is keyed by its full address, the base URL plus its url
                        // field, with its name and country as the value. A later server with the
                        // same url replaces the earlier one.
                        servers[ApiConstants.BASE_URL + server.get("url").asString] =
                            URLInfo(server.get("name").asString, server.get("country").asString)
                    }
                    vm.handleServerUrls(servers)
                } else {
                    // The body is a JSON object with a single locality property holding data.
                    val body = JsonObject().apply { addProperty("locality", data) }.toString()
                    val request = Request.Builder().url(ApiConstants.BASE_URL + "speedtest/location")
                        .post(body.toRequestBody("application/json".toMediaType())).build()
                    // The reply is closed without being read; only sending the request matters.
                    client.newCall(request).execute().close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }
}
