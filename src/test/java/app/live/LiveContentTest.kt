package app.live

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.ui.common.offline.player.ExoPlayerActivity
import co.classplus.app.ui.common.pdfview.PdfViewerActivity
import co.classplus.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.classplus.app.ui.student.cms.instructions.InstructionsActivity
import co.classplus.app.ui.student.cms.web.CMSWebviewActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.TestApp.waitFor
import co.sansa.opszl.backend.BackendServer
import live.stream.ui.LiveStreamFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ui.batchtest.BatchTestsFragment
import java.io.File

/** The content that a course's live tab, a batch's tests and SCREEN_CONTENT open: a recording, a test, a document. */
@RunWith(RobolectricTestRunner::class)
class LiveContentTest {
    private val backend: BackendServer = TestApp.backend()

    @After
    fun stop() = backend.stop()

    /** The student's course page on its live tab, with [rows] rows listed: taps row [position] and returns the screen it opens. */
    private fun tapLiveRow(courseId: String, rows: Int, position: Int): Activity {
        val course = TestApp.deeplink(TestApp.login(backend, "9000000002"), "COURSE_LIVE_CLASSES", courseId) as OnlineBatchDetailActivity
        // The live tab's fragment is added after the screen starts, so the test waits for it
        // before looking it up. single() fails if two are attached.
        waitFor { course.supportFragmentManager.fragments.any { it is LiveStreamFragment } }
        val list = course.supportFragmentManager.fragments.filterIsInstance<LiveStreamFragment>().single().requireView().findViewById<RecyclerView>(R.id.rv_list)
        // The adapter may not be set yet, hence the safe call.
        waitFor { list.adapter?.itemCount == rows }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return TestApp.next(course)
    }

    /** An agora recording of the live tab plays its file from the backend under its name. */
    @Test
    fun aRecordingOfTheLiveTabIsPlayed() {
        // Course 601 lists three rows: row 1 is the recording, row 2 the document.
        val player = tapLiveRow("601", 3, 1) as ExoPlayerActivity
        assertEquals("Geometry doubts", player.findViewById<TextView>(R.id.tv_video_title).text.toString())
        // The recording's path is resolved against the backend's base url.
        assertEquals(backend.baseUrl() + "rec/702.m3u8", player.player!!.currentMediaItem!!.playbackProperties!!.uri.toString())
    }

    /** A document of the live tab opens the PDF viewer with its url, name and description. */
    @Test
    fun aDocumentOfTheLiveTabOpensTheViewer() {
        val viewer = tapLiveRow("601", 3, 2) as PdfViewerActivity
        assertEquals(backend.baseUrl() + "docs/AlgebraNotes.pdf", viewer.intent.getStringExtra("PARAM_DOC_URL"))
        assertEquals("Algebra notes", viewer.titleView.text.toString())
        assertEquals("Formulas of chapter one", viewer.info.text.toString())
    }

    /** A native test of the live tab shows its instructions; Start starts an attempt, which the backend keeps. */
    @Test
    fun aNativeTestShowsItsInstructionsAndIsStarted() {
        // Course 602 lists two rows; row 1 is the native test.
        val screen = tapLiveRow("602", 2, 1) as InstructionsActivity
        waitFor { screen.list.childCount == 3 }
        assertEquals("Kinematics test", screen.titleView.text.toString())
        assertEquals("30 minutes · 20 marks", screen.info.text.toString())
        screen.findViewById<View>(R.id.store_action1).performClick()
        waitFor { screen.isFinishing }
        // Start ends the instructions with RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val attempts = backend.store.table("live").asJsonObject.getAsJsonArray("tests")[1].asJsonObject.getAsJsonArray("attempts")
        // single() also requires that Start stored exactly one attempt, for student 102.
        assertEquals(102, attempts.single().asJsonObject.get("userId").asInt)
    }

    /** A batch's ongoing test is attempted at the link the CMS gives for it. */
    @Test
    fun aBatchTestIsAttemptedAtItsLink() {
        val batch = TestApp.deeplink(TestApp.login(backend, "9000000002"), "SCREEN_BATCH_DETAILS", "MATH10")
        lateinit var list: RecyclerView
        // The tests fragment's view is the list itself. It is kept once found, and the wait ends
        // when it holds four rows.
        waitFor { ((batch as FragmentActivity).supportFragmentManager.fragments.firstOrNull { it is BatchTestsFragment }?.view as? RecyclerView)?.also { list = it }?.adapter?.itemCount == 4 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 3000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btnAttemptTest).performClick()
        // peek waits without taking the intent; nextStartedActivity then takes it.
        waitFor { shadowOf(batch).peekNextStartedActivity() != null }
        val test = shadowOf(batch).nextStartedActivity
        assertEquals(CMSWebviewActivity::class.java.name, test.component!!.className)
        assertEquals("https://cms.sansa.test/tests/901", test.getStringExtra("PARAM_CMS_URL"))
    }

    /** SCREEN_CONTENT: the document's name and description, and its PDF fetched from the backend (Robolectric draws no PDF pages). */
    @Test
    fun aDocumentIsFetchedUnderItsNameAndDescription() {
        val viewer = TestApp.deeplink(TestApp.login(backend, "9000000002"), "SCREEN_CONTENT", backend.baseUrl() + "docs/Syllabus.pdf", "Syllabus", "Term one") as PdfViewerActivity
        assertEquals("Syllabus", viewer.titleView.text.toString())
        assertEquals("Term one", viewer.info.text.toString())
        // The cached file is read only after this toast, so the toast must come once the download
        // is written.
        waitFor { ShadowToast.getTextOfLatestToast() == viewer.getString(R.string.document_no_renderer) }
        val file = File(viewer.cacheDir, "documents/Syllabus.pdf").readText()
        // A PDF header and a text-show operator naming the document: the bytes are a PDF, not just
        // any file.
        assertTrue(file.startsWith("%PDF-") && file.contains("(Syllabus) Tj"))
    }

    /** A file that isn't a PDF (a recording's sound) says so. */
    @Test
    fun aFileThatIsNotAPdfSaysSo() {
        // Only the url is passed; an mp3 can't be parsed as a PDF.
        val viewer = TestApp.deeplink(TestApp.login(backend, "9000000002"), "SCREEN_CONTENT", backend.baseUrl() + "rec/702.mp3")
        waitFor { ShadowToast.getTextOfLatestToast() == viewer.getString(R.string.document_unreadable) }
    }
}
