/*
 * Follows the app's ExoPlayer download path for one recording. The download tracker asks for the
 * download by starting DownloadService with an add intent. Robolectric only records started
 * services, so the test takes that intent and runs OfflineVideoDownloadService on it itself. After
 * the tracker reports the download completed, the offline screen must list it, and its remove
 * button must start a remove intent.
 */
package app.live

import android.net.Uri
import android.widget.Button
import android.widget.TextView
import app.live.LiveTestSupport.await
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.common.offline.download.OfflineDownloadActivity
import co.classplus.app.ui.common.offline.manager.OfflineVideoDownloadService
import co.sansa.opszl.R
import co.sansa.opszl.backend.BackendServer
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OfflineDownloadTest {
    private lateinit var backend: BackendServer

    @After
    fun stop() = backend.stop()

    /** A recording with no tracks to choose is downloaded whole from the backend, with no dialog; the download service lists it in the offline screen, where it is removed. */
    @Test
    fun videoIsDownloadedWholeListedAndRemoved() {
        // The student is signed in first, so the requests the download makes to the backend carry
        // its access token.
        backend = LiveTestSupport.backendWith(LiveTestSupport.STUDENT)
        val app = RuntimeEnvironment.getApplication() as ClassplusApplication
        val uri = Uri.parse(backend.baseUrl() + "rec/701.m3u8")
        // Asks the tracker to download "Lesson 1" from the given m3u8 uri. The test expects a
        // service intent next, with no track dialog shown.
        app.downloadTracker.toggleDownload(null, "Lesson 1", uri, ".m3u8", DefaultRenderersFactory(app), false, 0)
        lateinit var add: android.content.Intent
        // Polls until the tracker has started the service, and keeps that intent.
        await { shadowOf(app).nextStartedService?.also { add = it } != null }
        assertEquals(DownloadService.ACTION_ADD_DOWNLOAD, add.action)
        // The download request's id is the uri's string, the same key the tracker's downloads map
        // uses.
        assertEquals(uri.toString(), add.getParcelableExtra<DownloadRequest>(DownloadService.KEY_DOWNLOAD_REQUEST)!!.id)
        // Creates the service and delivers the recorded intent as start id 1, so the download
        // actually runs.
        Robolectric.buildService(OfflineVideoDownloadService::class.java, add).create().startCommand(0, 1)
        await { app.downloadTracker.downloads[uri]?.state == Download.STATE_COMPLETED }
        // The offline screen is opened only after completion, so it lists the finished download
        // when it is created.
        val screen = Robolectric.buildActivity(OfflineDownloadActivity::class.java).setup().get()
        val list = screen.findViewById<android.widget.LinearLayout>(R.id.ll_downloads)
        assertEquals(1, list.childCount)
        // Checked with startsWith, since the row may add more after the title.
        assert(list.getChildAt(0).findViewById<TextView>(R.id.tv_download_title).text.startsWith("Lesson 1"))
        list.getChildAt(0).findViewById<Button>(R.id.btn_remove_download).performClick()
        // Only the remove request is checked here. The service that would carry it out is not run
        // again.
        assertEquals(DownloadService.ACTION_REMOVE_DOWNLOAD, shadowOf(app).nextStartedService.action)
    }
}
