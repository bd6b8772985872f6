/*
 * Opens a course's live tab as the tutor and works the recordings list end to end. It checks the
 * first load with the credits-exhausted message, deletes one recording through the confirm dialog,
 * and checks the reload after a live class returns. The list and the backend store are checked
 * together, so a deletion must shrink both. For the reload, the test adds a recording to the store
 * itself, then passes the live activity's result to the course screen with receiveResult. The list
 * can only show three rows again if it fetches anew.
 */
package app.live

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.live.LiveTestSupport.await
import app.ui.base.util.dialog.ConfirmDialog
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.ui.common.liveClasses.AgoraLiveClassesActivity
import co.classplus.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.sansa.opszl.R
import co.sansa.opszl.backend.BackendServer
import live.stream.ui.LiveStreamFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveRecordingsTest {
    private lateinit var backend: BackendServer

    @After
    fun stop() = backend.stop()

    /** The course's live tab lists its recordings with the credits-exhausted prompt; one is deleted through the confirm dialog; going live reloads the list. */
    @Test
    fun recordingsListedWithCreditsPromptAndOneDeleted() {
        backend = LiveTestSupport.backendWith(LiveTestSupport.TUTOR)
        val app = RuntimeEnvironment.getApplication()
        // The live tab is chosen by its label string, passed through PARAM_TAB together with
        // course 601.
        val intent = Intent(app, OnlineBatchDetailActivity::class.java).putExtra("PARAM_COURSE_ID", 601)
            .putExtra("PARAM_TAB", app.getString(R.string.view_pager_batch_details_live))
        val screen = Robolectric.buildActivity(OnlineBatchDetailActivity::class.java, intent).setup().get()
        // single() fails unless exactly one LiveStreamFragment is attached.
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<LiveStreamFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_list)
        await { list.adapter?.itemCount == 3 }
        val info = fragment.requireView().findViewById<TextView>(R.id.text_info)
        // The actual text is passed as the assertion message, so a failure shows what the info
        // view held.
        assertTrue(info.text.toString(), info.text.startsWith("Your live class credits are used up. Recharge"))

        // Calls showDeleteDialog directly for recording 701 instead of going through the row's
        // menu.
        fragment.showDeleteDialog(ContentBaseModel().apply { id = 701 }, true)
        lateinit var dialog: ConfirmDialog
        // Waits until the fragment tagged "DD" has been added and has built its Dialog, and keeps
        // that fragment for the click.
        await { (fragment.childFragmentManager.findFragmentByTag("DD") as ConfirmDialog?)?.dialog?.also { dialog = fragment.childFragmentManager.findFragmentByTag("DD") as ConfirmDialog } != null }
        // android.R.id.button1 is the dialog's positive button.
        dialog.dialog!!.findViewById<Button>(android.R.id.button1).performClick()
        await { list.adapter?.itemCount == 2 }
        val recordings = backend.store.table("live").asJsonObject.getAsJsonArray("recordings")
        // The deletion must reach the backend too, leaving two of the three stored recordings.
        assertEquals(2, recordings.size())

        // going live: the class is held on the go-live screen, whose RESULT_OK reloads the list with the new recording
        fragment.requireView().findViewById<View>(R.id.fab_live).performClick()
        // nextStartedActivityForResult keeps the request code that receiveResult needs later to
        // route the result.
        val goLive = shadowOf(screen).nextStartedActivityForResult
        val live = Robolectric.buildActivity(AgoraLiveClassesActivity::class.java, goLive.intent).setup()
        // A copy of the first recording under id 703 is added to the recordings array read from
        // the store. The list goes back to three rows only if it is refetched.
        recordings.add(recordings[0].asJsonObject.deepCopy().apply { addProperty("id", 703) })
        live.get().finish()
        // The live activity's result code and data are delivered to the course screen. A RESULT_OK
        // there makes the tab reload.
        shadowOf(screen).receiveResult(goLive.intent, shadowOf(live.get()).resultCode, shadowOf(live.get()).resultIntent)
        await { list.adapter?.itemCount == 3 }
        // The live activity was only finished, so its controller is still taken through pause,
        // stop and destroy.
        live.pause().stop().destroy()
    }
}
