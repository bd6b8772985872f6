/*
 * Takes the tutor through one live class on GoLiveActivity: the course's students, then picking
 * one, scheduling, starting and ending. After each step the test checks both the screen and the
 * backend's live table. Every step is a click followed by await on a status text or a stored
 * value, because the backend answers on background threads. session() re-reads the first stored
 * session on each call, so it sees the changes each step makes.
 */
package app.live

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.live.LiveTestSupport.await
import co.classplus.app.ui.live.GoLiveActivity
import co.classplus.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.sansa.opszl.R
import co.sansa.opszl.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoLiveTest {
    private lateinit var backend: BackendServer

    @After
    fun stop() = backend.stop()

    /**
     * Reads the store again on every call, so later assertions see the status as it changes.
     */
    private fun session() = backend.store.table("live").asJsonObject.getAsJsonArray("sessions")[0].asJsonObject

    /** The tutor sees the course's students and one's profile, schedules the class, starts it (the session opens) and ends it. */
    @Test
    fun tutorSchedulesStartsAndEndsALiveClass() {
        backend = LiveTestSupport.backendWith(LiveTestSupport.TUTOR)
        // The session id "501" passed here is the one expected later as the opened session's
        // PARAM_SESSION_ID.
        val intent = GoLiveActivity.createLiveIntent(RuntimeEnvironment.getApplication(), 601, true, "501", true)
        val screen = Robolectric.buildActivity(GoLiveActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_go_live_students)
        await { list.adapter!!.itemCount == 1 }
        // Laying out the list is needed before findViewHolderForAdapterPosition can return the
        // bound row.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals("Ravi Kumar", (list.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())
        // Tapping the student's row loads that student's profile into tv_go_live_student.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await { screen.findViewById<TextView>(R.id.tv_go_live_student).text.toString() == "Ravi Kumar" }

        val status = screen.findViewById<TextView>(R.id.tv_go_live_status)
        screen.findViewById<Button>(R.id.btn_go_live_schedule).performClick()
        await { status.text.toString() == "scheduled" }

        screen.findViewById<Button>(R.id.btn_go_live_start).performClick()
        // Both conditions must hold: the backend marks the session live, and the screen's status
        // reads "success".
        await { session().get("status").asString == "live" && status.text.toString() == "success" }
        // nextStartedActivity removes the recorded intent from the queue, so it can be read only
        // once.
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(LiveSessionActivity::class.java.name, opened.component!!.className)
        assertEquals("501", opened.getStringExtra("PARAM_SESSION_ID"))

        // Ending the class finishes the activity. The backend then stores "ended" and tutorOffline
        // "1".
        screen.findViewById<Button>(R.id.btn_go_live_end).performClick()
        await { screen.isFinishing }
        assertEquals("ended", session().get("status").asString)
        assertEquals("1", session().get("tutorOffline").asString)
    }
}
