/*
 * Runs AgoraLiveClassesActivity as the student (102) against a loopback backend. A second RTM
 * client acts as the tutor (101) in channel 777. Each test calls join() first, which sets the
 * three lateinit fields: the backend, the tutor's channel and the activity controller. stop()
 * tears these down in reverse order. Messages that reach the tutor arrive on RTM callbacks, are
 * parsed from JSON into ChatMessage and are collected in tutorGot. What the student sees is read
 * from RecyclerView rows through rows(), after await has polled until the adapter holds the
 * expected number of items.
 */
package app.live

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.client.ui.live.model.ChatMessage
import app.core.client.ui.live.model.ChatUser
import app.live.LiveTestSupport.await
import co.classplus.app.ui.common.liveClasses.AgoraLiveClassesActivity
import co.sansa.opszl.R
import co.sansa.opszl.backend.BackendServer
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class AgoraLiveClassTest {
    private lateinit var backend: BackendServer
    private lateinit var screen: ActivityController<AgoraLiveClassesActivity>
    private lateinit var tutor: RtmChannel
    /**
     * A copy-on-write list, because onMessageReceived adds to it on RTM's thread while the test
     * thread reads it.
     */
    private val tutorGot = CopyOnWriteArrayList<ChatMessage>()

    @After
    fun stop() {
        // Moves the activity through the rest of its lifecycle after setup(), so it leaves the
        // channel before the next test starts.
        screen.pause().stop().destroy()
        tutor.leave(null)
        backend.stop()
    }

    /** The student (102) in live class 777's Agora chat, the tutor (101) on a second RTM client in the same channel. */
    private fun join(): AgoraLiveClassesActivity {
        backend = LiveTestSupport.backendWith(LiveTestSupport.STUDENT)
        // Every message the tutor's channel receives is decoded as ChatMessage JSON. A text that
        // is not JSON would throw inside the callback and never reach tutorGot.
        tutor = RtmClient("101").createChannel("777", object : RtmChannelListener {
            override fun onMessageReceived(message: RtmMessage, fromMember: RtmChannelMember) {
                tutorGot.add(Gson().fromJson(message.text, ChatMessage::class.java))
            }
        })
        val intent = AgoraLiveClassesActivity.createIntent(RuntimeEnvironment.getApplication(), "777", "Physics", true, null, 1, "test")
        // setup() takes the activity to resumed, so it has joined channel 777 before join()
        // returns.
        screen = Robolectric.buildActivity(AgoraLiveClassesActivity::class.java, intent).setup()
        return screen.get()
    }

    /**
     * A 500 by 2000 layout makes the list bind a holder for each position. Every row must be a
     * TextView that fits in that height, otherwise findViewHolderForAdapterPosition returns null
     * and the !! throws.
     */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 500, 2000)
        return (0 until list.adapter!!.itemCount).map { (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() }
    }

    /** The tutor joining shows as a row; the student's message reaches the tutor, a blank one is not sent, the tutor's reaches the student. */
    @Test
    fun studentAndTutorSeeEachOthersMessages() {
        val activity = join()
        // The tutor joins only after the student's screen is up, so the student sees the join as
        // its first row, "101 joined".
        tutor.join(null)
        val list = activity.findViewById<RecyclerView>(R.id.message_list)
        val input = activity.findViewById<EditText>(R.id.editTextChatWindow)
        val send = activity.findViewById<View>(R.id.layoutSendChatMessage)
        await { list.adapter!!.itemCount == 1 }
        // A whitespace-only message is sent first. The later check that tutorGot holds exactly one
        // message shows this one was dropped.
        input.setText("   ")
        send.performClick()
        input.setText("Is this on the test?")
        send.performClick()
        assertEquals(1, tutorGot.size)
        assertEquals("Is this on the test?", tutorGot[0].text)
        assertEquals("102", tutorGot[0].sender.userId)
        // The outgoing payload carries the channel id 777 in the sender's token field.
        assertEquals("777", tutorGot[0].sender.token)
        val reply = ChatMessage().apply {
            type = "MESSAGE"; text = "Yes"; sender = ChatUser().apply { userId = "101"; name = "Asha Verma" }
        }
        // The reply goes through the tutor's channel as Gson JSON, the same format the listener
        // above decodes.
        tutor.sendMessage(RtmClient("101").createMessage().apply { text = Gson().toJson(reply) }, null)
        // The list should now hold three rows: the join row, the student's own message shown
        // locally, and the tutor's reply.
        await { list.adapter!!.itemCount == 3 }
        // Chat rows use "name: text", with the student's profile name Ravi Kumar for its own
        // message. The join row uses the raw uid.
        assertEquals(listOf("101 joined", "Ravi Kumar: Is this on the test?", "Asha Verma: Yes"), rows(list))
    }

    /** The participants tab lists the current user first, then the others by their profile names. */
    @Test
    fun participantsTabListsSelfFirstThenTheTutor() {
        val activity = join()
        tutor.join(null)
        // Tab index 1 is the participants tab.
        activity.findViewById<TabLayout>(R.id.tabs_live_class).getTabAt(1)!!.select()
        val list = activity.findViewById<RecyclerView>(R.id.room_list)
        // The list holds two participants: the student and the tutor who just joined.
        await { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Ravi Kumar (you)", "Asha Verma"), rows(list))
    }
}
