/*
 * On each start, a background thread reads the stored subscriber data. If it is not marked synced
 * and is not empty, the thread posts it synchronously as JSON and, on success, clears the store
 * and marks it synced. The thread then stops the service for that startId, whatever the outcome.
 */
package co.classplus.app.ui.common.jwplayer.updatesubscriberservice

import android.app.Service
import android.content.Intent
import android.os.IBinder
import co.classplus.app.ClassplusApplication
import com.google.gson.JsonParser

/** Sends the player activity stored on the device (after a login), then stops. */
class SubscriberUpdateService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val dataManager = (application as ClassplusApplication).applicationComponent.dataManager
        Thread {
            val stored = dataManager.getSubscriberData()
            if (!dataManager.isSubscriberDataSynced && !stored.isNullOrEmpty()) {
                // runCatching swallows parse and network failures, so the data stays stored and
                // unsynced for the next start.
                runCatching {
                    val sent = dataManager.updateSubscriberActivityCall(dataManager.accessToken, JsonParser.parseString(stored).asJsonObject).execute()
                    if (sent.isSuccessful) dataManager.setSubscriberData("", true)
                }
            }
            // stopSelf(startId) stops the service only if no later start has arrived since.
            stopSelf(startId)
        }.start()
        // If the system kills the service, it is not restarted.
        return START_NOT_STICKY
    }
}
