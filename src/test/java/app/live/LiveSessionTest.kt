/*
 * Runs LiveSessionActivity for session 501 against a loopback backend and a LiveSocketServer. A
 * second participant on its own io.socket client plays the student or the tutor. Each test calls
 * start() before open(), because the activity reads the saved config and the signed-in user when
 * it is created. Every event the second client receives is recorded in received as (event name,
 * payload) pairs, so the tests can assert what the app emitted. What the app shows is read from
 * its views through text() and rows(). stop() tears down in reverse order: the activity, the
 * second socket, the socket server, then the backend.
 */
package app.live

import android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.live.LiveTestSupport.await
import app.livesession.viewmodel.LiveSessionViewModel
import co.classplus.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import co.sansa.opszl.live.LiveSocketServer
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class LiveSessionTest {
    private lateinit var backend: BackendServer
    private lateinit var live: LiveSocketServer
    /**
     * Nullable because some tests never call otherJoins, such as networkCheckLabelsTheLink, and
     * stop() must still run.
     */
    private var other: Socket? = null
    private var screen: ActivityController<LiveSessionActivity>? = null
    /**
     * Copy-on-write, because socket callbacks add to it on io.socket's threads while the test
     * thread searches it.
     */
    private val received = CopyOnWriteArrayList<Pair<String, JSONObject>>()

    @After
    fun stop() {
        // The safe calls let stop() run even if a test failed before open() created the
        // controller.
        screen?.pause()?.stop()?.destroy()
        other?.disconnect()
        live.stop()
        backend.stop()
    }

    /** The backend and the live socket server on loopback, the app's saved config pointed at both, [userId] signed in. */
    private fun start(userId: Int) {
        backend = TestApp.backend()
        // The socket server is built from the backend, so the backend has to exist first. The user
        // is signed in only after both are up.
        live = TestApp.liveServer(backend)
        LiveTestSupport.signIn(backend, userId)
    }

    /** A second participant on its own io.socket client, joined to session 501. */
    private fun otherJoins(uid: Int, name: String, isTutor: Boolean): Socket {
        // forceNew gives this client its own Manager instead of sharing the app's connection.
        // Allowing only the websocket transport skips long polling.
        val socket = IO.socket(live.url(), IO.Options().apply { forceNew = true; transports = arrayOf("websocket") })
        // The listeners are attached before connect(), so no event that arrives early is lost.
        for (event in listOf("update_chat", "student_events", "class_started", "class_ended", "student_joined"))
            // Each event's first argument is parsed as a JSON object. A payload that is not an
            // object would throw inside the listener.
            socket.on(event) { args -> received.add(event to JSONObject(args[0].toString())) }
        socket.connect()
        // Joins session 501 the way the app does, with uid and timestamp sent as strings and the
        // shared CONNECTION id.
        socket.emit("join_session", JSONObject().put("sessionId", "501").put("isTutor", isTutor).put("uid", "$uid")
            .put("name", name).put("image", "").put("timestamp", "${System.currentTimeMillis()}").put("platform", "mobile")
            .put("connectionId", CONNECTION))
        // Kept so that stop() disconnects this client.
        other = socket
        return socket
    }

    private fun open(isTutor: Boolean): LiveSessionActivity {
        val intent = LiveSessionActivity.createLiveIntent(RuntimeEnvironment.getApplication(), isTutor, "501", true, "Live", "test")
        screen = Robolectric.buildActivity(LiveSessionActivity::class.java, intent).setup()
        val activity = screen!!.get()
        // Waits until the static chat manager reports started, meaning the app's socket connection
        // is running.
        await { LiveSessionViewModel.getChatManager()?.started == true }
        // the join_session the socket posts on connect reaches the server
        val end = System.currentTimeMillis() + 400
        // Keeps calling await for 400 ms of wall time, which lets the socket's join_session reach
        // the server.
        while (System.currentTimeMillis() < end) await { true }
        return activity
    }

    private fun rows(activity: LiveSessionActivity, list: Int): List<String> {
        // Returns an empty list when the view is absent, for example on another tab, so a polling
        // await keeps trying instead of throwing.
        val rv = activity.findViewById<RecyclerView>(list) ?: return emptyList()
        // The unchecked cast lets createViewHolder and bindViewHolder be called with a plain
        // ViewHolder.
        @Suppress("UNCHECKED_CAST") val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, i) }.itemView.let { (it as TextView).text.toString() }
        }
    }

    private fun text(activity: LiveSessionActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** A student joins the tutor's live room, chats, raises a hand; the tutor answers and turns chat off; the student leaves. */
    @Test
    fun tutorAndStudentShareTheLiveRoom() {
        start(LiveTestSupport.TUTOR)
        val tutor = open(isTutor = true)
        // The title comes from the session data the backend serves.
        await { text(tutor, R.id.tv_live_title) == "Algebra live" }

        val student = otherJoins(LiveTestSupport.STUDENT, "Ravi Kumar", isTutor = false)
        // One student joined, and the count reads 1, so the tutor is not counted in it.
        await { text(tutor, R.id.tv_live_participants) == "Participants: 1" }

        // The student sends a chat message in the send_msg shape, with its user object and sent_at
        // time.
        student.emit("send_msg", JSONObject().put("userId", "102").put("sessionId", "501").put("message", "Is x = 2?")
            .put("user", JSONObject().put("id", 102).put("name", "Ravi Kumar").put("image", "")).put("sent_at", "10:00:00")
            .put("connectionId", CONNECTION))
        await { rows(tutor, R.id.rv_live_chat) == listOf("Ravi Kumar: Is x = 2?") }

        tutor.findViewById<EditText>(R.id.et_live_message).setText("Yes")
        tutor.findViewById<Button>(R.id.btn_live_send).performClick()
        // The tutor's message reaches the student's client as update_chat.
        await { received.any { it.first == "update_chat" && it.second.getString("message") == "Yes" } }
        // The first update_chat the student's client got carries the tutor's profile name.
        assertEquals("Asha Verma", received.first { it.first == "update_chat" }.second.getJSONObject("user").getString("name"))

        // A student_events payload with eventType 93 and allowed true. The tutor's chat then shows
        // a raised-hand row, and the participants list marks the student with ✋.
        student.emit("student_events", JSONObject().put("userId", "102").put("sessionId", "501").put("event", "")
            .put("eventType", 93).put("allowed", true).put("userType", 1).put("name", "Ravi Kumar").put("connectionId", CONNECTION))
        await { rows(tutor, R.id.rv_live_chat).last() == "Ravi Kumar: raised hand" }
        tutor.findViewById<Button>(R.id.btn_tab_participants).performClick()
        await { rows(tutor, R.id.rv_live_participants) == listOf("Ravi Kumar ✋") }

        tutor.findViewById<Button>(R.id.btn_tab_info).performClick()
        await { tutor.findViewById<Switch>(R.id.sw_live_chat) != null }
        // Changing isChecked runs the switch's listener. The student is expected to receive
        // student_events with eventType 98 and allowed false.
        tutor.findViewById<Switch>(R.id.sw_live_chat).isChecked = false
        await { received.any { it.first == "student_events" && it.second.getInt("eventType") == 98 && !it.second.getBoolean("allowed") } }
        // The system row for the change is only visible back on the chat tab.
        tutor.findViewById<Button>(R.id.btn_tab_chat).performClick()
        await { rows(tutor, R.id.rv_live_chat).last() == "Asha Verma: You disabled chat" }

        student.disconnect()
        // When the student's socket drops, the count falls back to 0.
        await { text(tutor, R.id.tv_live_participants) == "Participants: 0" }
    }

    /** The tutor's session is joined over REST, the timer runs, the class starts (the student gets the stream) and ends. */
    @Test
    fun tutorStartsAndEndsTheClass() {
        start(LiveTestSupport.TUTOR)
        val tutor = open(isTutor = true)
        otherJoins(LiveTestSupport.STUDENT, "Ravi Kumar", isTutor = false)
        await { text(tutor, R.id.tv_live_participants) == "Participants: 1" }
        // The pattern matches the timer's own spacing, with any seconds under one minute.
        await { text(tutor, R.id.tv_live_timer).matches(Regex("00 : 00: \\d\\d")) }
        // Opening the session as tutor has already set its stored status to live.
        assertEquals("live", session().get("status").asString)

        tutor.findViewById<Button>(R.id.btn_start_class).performClick()
        await { received.any { it.first == "class_started" } }
        val started = received.first { it.first == "class_started" }.second
        // The stream key and the CDN playlist name are both built from the session id: "live_501"
        // and "live_501.m3u8".
        assertEquals("live_501", started.getString("streamKey"))
        assertTrue(started.getString("cdnUrl").endsWith("live_501.m3u8"))

        tutor.findViewById<Button>(R.id.btn_end_class).performClick()
        // Ending the class closes the activity, sends class_ended to the student and stores the
        // status "ended".
        await { tutor.isFinishing }
        await { received.any { it.first == "class_ended" } }
        assertEquals("ended", session().get("status").asString)
    }

    /** The network check measures against the backend's speed-test server and labels the link. */
    @Test
    fun networkCheckLabelsTheLink() {
        start(LiveTestSupport.STUDENT)
        val student = open(isTutor = false)
        // The label is empty until the speed test against the backend has finished.
        await { text(student, R.id.tv_live_network).isNotEmpty() }
        assertTrue(text(student, R.id.tv_live_network) in listOf("Poor", "Average", "Good", "Excellent").map { "Network: $it" })
    }

    /** Once the tutor starts the class the student plays its stream; the quality menu offers its tracks and "Auto", and a pick holds the player to it. */
    @Test
    fun studentPicksTheStreamsQuality() {
        start(LiveTestSupport.STUDENT)
        // Registers an H.264 decoder that handles up to 1920 by 1080, for the player to select
        // video tracks against.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.decoder").setCapabilities(CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080)).setColorFormats(intArrayOf(COLOR_FormatYUV420Flexible))
            .setProfileLevels(arrayOf(CodecProfileLevel().apply { profile = CodecProfileLevel.AVCProfileHigh; level = CodecProfileLevel.AVCLevel51 })).build()).build())
        val student = open(isTutor = false)
        // The tutor's socket starts the class with stream key live_501, and the student's app
        // begins playing that stream.
        otherJoins(LiveTestSupport.TUTOR, "Asha Verma", isTutor = true).emit("start_class", JSONObject().put("sessionId", "501").put("streamKey", "live_501"))
        // Track info is mapped only once the player has read the stream's tracks.
        await { student.trackSelector.currentMappedTrackInfo != null }

        student.findViewById<Button>(R.id.btn_live_quality).performClick()
        // latestPopupWindow returns the popup most recently shown in the application, here the
        // quality menu.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        val rows = popup.contentView.findViewById<LinearLayout>(R.id.llDynamicBitrateParent)
        val labels = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvBitrate).text.toString() }
        // The menu lists tracks from highest to lowest, with Auto last.
        assertEquals(listOf("1080p FHD", "720p HD", "Auto"), labels)
        rows.getChildAt(0).findViewById<LinearLayout>(R.id.llIndividualBitrateParent).performClick()
        val selector = student.trackSelector
        // Choosing the first row, 1080p, overrides renderer 0 to track index 1 of its group. The
        // group's order is not the menu's order.
        assertEquals(1, selector.parameters.getSelectionOverride(0, selector.currentMappedTrackInfo!!.getTrackGroups(0))!!.tracks[0])
        // Making a choice also dismisses the popup.
        assertTrue(!popup.isShowing)
    }

    /**
     * Re-reads the store on every call, so assertions see status changes made during the test.
     */
    private fun session() = backend.store.table("live").asJsonObject.getAsJsonArray("sessions")[0].asJsonObject

    companion object {
        /**
         * The connectionId sent with every join and emit from the second client.
         */
        const val CONNECTION = "2000000000001"
    }
}
