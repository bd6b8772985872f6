/*
 * Lists the downloads of the app-wide DownloadTracker, one row each with a remove button. The
 * screen registers as the tracker's listener in onCreate and removes itself in onDestroy. Every
 * change notice rebuilds the whole list.
 */
package co.classplus.app.ui.common.offline.download

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.offline.download.DownloadTracker
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.util.Util

/** The videos downloaded or downloading: each one's title and state, and removing it. */
class OfflineDownloadActivity : BaseActivity(), DownloadTracker.DownloadStateListener {
    private lateinit var tracker: DownloadTracker
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_download)
        list = findViewById(R.id.ll_downloads)
        tracker = (application as ClassplusApplication).downloadTracker
        // Paired with the removal in onDestroy, so the tracker stops calling this activity once it
        // is gone.
        tracker.listeners.add(this)
        // Draws the current downloads straight away instead of waiting for the first change.
        onDownloadsChanged()
    }

    override fun onDestroy() {
        tracker.listeners.remove(this)
        super.onDestroy()
    }

    override fun onDownloadsChanged() {
        // The old rows are dropped so each call draws the tracker's current set exactly once.
        list.removeAllViews()
        findViewById<TextView>(R.id.tv_no_downloads).visibility = if (tracker.downloads.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        for ((uri, download) in tracker.downloads) {
            val row = layoutInflater.inflate(R.layout.item_offline_download, list, false)
            // Every state other than completed, including queued or failed, is shown as in
            // progress.
            val state = if (download.state == Download.STATE_COMPLETED) R.string.offline_downloaded else R.string.offline_in_progress
            row.findViewById<TextView>(R.id.tv_download_title).text =
                getString(state, Util.fromUtf8Bytes(download.request.data))
            // Each row's click captures its own uri.
            row.findViewById<Button>(R.id.btn_remove_download).setOnClickListener { tracker.removeDownload(uri) }
            list.addView(row)
        }
    }
}
