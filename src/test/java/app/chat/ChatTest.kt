package app.chat

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.live.LiveTestSupport
import app.live.LiveTestSupport.await
import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.classplus.app.ui.common.chatV2.createBroadcast.CreateBroadcastActivity
import co.classplus.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import co.sansa.opszl.R
import co.sansa.opszl.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private lateinit var backend: BackendServer

    @After
    fun stop() = backend.stop()

    private fun conversations() = backend.store.table("chat").asJsonObject.getAsJsonArray("conversations")

    /** J33: a group is created, renamed, a participant's replies turned off, then the participant removed. */
    @Test
    fun tutorRunsAGroupsParticipants() {
        backend = LiveTestSupport.backendWith(LiveTestSupport.TUTOR)
        val select = Robolectric.buildActivity(SelectRecipientActivity::class.java,
            Intent().putIntegerArrayListExtra("PARAM_USER_IDS", arrayListOf(LiveTestSupport.STUDENT))).setup().get()
        select.findViewById<EditText>(R.id.et_group_name).setText("Doubts")
        select.findViewById<Button>(R.id.btn_create_group).performClick()
        await { select.isFinishing }
        val open = shadowOf(select).nextStartedActivity
        assertEquals("c2", open.getStringExtra("PARAM_CONVERSATION_ID"))

        val chat = Robolectric.buildActivity(ChatWindowActivity::class.java, open).setup().get()
        val list = chat.findViewById<RecyclerView>(R.id.rv_participants)
        await { list.adapter!!.itemCount == 2 }
        chat.findViewById<EditText>(R.id.et_group_name).setText("Doubts 10")
        chat.findViewById<Button>(R.id.btn_rename).performClick()
        await { chat.title == "Doubts 10" }
        val group = conversations().last().asJsonObject
        assertEquals("Doubts 10", group.get("name").asString)

        list.measure(0, 0); list.layout(0, 0, 500, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Button>(R.id.btn_reply).performClick()
        await { group.getAsJsonArray("participants")[1].asJsonObject.get("canReply").asInt == 0 }
        await { list.adapter!!.itemCount == 2 }
        list.layout(0, 0, 500, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Button>(R.id.btn_remove).performClick()
        await { list.adapter!!.itemCount == 1 }
        assertEquals(1, group.getAsJsonArray("participants").size())
    }

    /** J34: a broadcast goes to the users handed in, its text as the first message. */
    @Test
    fun tutorBroadcastsToSelectedUsers() {
        backend = LiveTestSupport.backendWith(LiveTestSupport.TUTOR)
        val user = ChatUser().apply { itemId = LiveTestSupport.STUDENT.toString() }
        val activity = Robolectric.buildActivity(CreateBroadcastActivity::class.java,
            Intent().putParcelableArrayListExtra("PARAM_SELECTED_LIST", arrayListOf(user))
                .putExtra("extra_message", "Holiday tomorrow")).setup().get()
        activity.findViewById<Button>(R.id.btn_send).performClick()
        await { activity.isFinishing }
        val broadcast = conversations().last().asJsonObject
        assertEquals(3, broadcast.get("type").asInt)
        assertEquals(listOf(LiveTestSupport.TUTOR, LiveTestSupport.STUDENT),
            broadcast.getAsJsonArray("participants").map { it.asJsonObject.get("userId").asInt })
        assertEquals("Holiday tomorrow", broadcast.getAsJsonArray("messages")[0].asJsonObject.get("message").asString)
    }
}
