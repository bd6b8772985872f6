/*
 * Each start reads the URL and downloads it with PRDownloader into the app's external downloads
 * folder, named after the URL's last path segment. The service then stops itself with that start's
 * id, whether the download completed or failed.
 */
package co.classplus.app.ui.tutor.feemanagement.downloadreceipt

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.IBinder
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader

/** Downloads a payment receipt (param_bundle's param_download_url) into the app's downloads, then stops. */
class DownloadPaymentReceiptService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start that lacks the bundle or the URL stops at once.
        val url = intent?.getBundleExtra("param_bundle")?.getString("param_download_url") ?: return stop(startId)
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files directory is used instead.
        val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: filesDir
        // A URL with no last path segment is saved as receipt.pdf.
        PRDownloader.download(url, dir.path, Uri.parse(url).lastPathSegment ?: "receipt.pdf").build().start(object : OnDownloadListener {
            // stopSelf(startId) stops the service only if no later start has arrived, so a newer
            // download keeps the service running.
            override fun onDownloadComplete() { stopSelf(startId) }
            override fun onError(error: Error) { stopSelf(startId) }
        })
        // The system will not recreate the service to redeliver this intent.
        return START_NOT_STICKY
    }

    private fun stop(startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
