/*
 * An ExoPlayer DownloadService that runs downloads on the application's DownloadManager.
 * FOREGROUND_NOTIFICATION_ID_NONE means the service does not run in the foreground.
 */
package co.classplus.app.ui.common.offline.manager

import android.app.Notification
import androidx.core.app.NotificationCompat
import co.classplus.app.ClassplusApplication
import co.sansa.opszl.R
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Scheduler

/** Runs the app's video downloads (ExoPlayer's download service on the app's download manager). */
class OfflineVideoDownloadService : DownloadService(FOREGROUND_NOTIFICATION_ID_NONE) {
    override fun getDownloadManager(): DownloadManager = (application as ClassplusApplication).downloadManager

    /**
     * Without a Scheduler, no job is scheduled to restart the service for downloads waiting on
     * requirements.
     */
    override fun getScheduler(): Scheduler? = null

    /**
     * Builds the same fixed notification whatever the download list holds.
     */
    override fun getForegroundNotification(downloads: MutableList<Download>): Notification =
        NotificationCompat.Builder(this, "downloads").setSmallIcon(R.drawable.ic_home_tab)
            .setContentTitle(getString(R.string.offline_downloading)).build()
}
