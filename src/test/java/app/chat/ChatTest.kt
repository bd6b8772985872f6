/*
 * Robolectric tests of group chats, broadcasts, paged participant lists and one-to-one chats, each
 * of which logs in with the same phone number and opens its screen through a deeplink. Each test
 * instance builds one backend and stops it after the test. Its chat table is read directly, and a
 * conversation fetched once still shows changes made by later calls, as the rename and removal
 * checks rely on. The tick helper waits for the recipient list to reach a given size, lays it out,
 * and clicks the check boxes whose text matches.
 */
package app.chat

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.TestApp.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val backend = TestApp.backend()

    @After
    fun stop() = backend.stop()

    private fun conversations() = backend.store.table("chat").asJsonObject.getAsJsonArray("conversations")

    private fun userIds(conversation: com.google.gson.JsonObject) =
        conversation.getAsJsonArray("participants").map { it.asJsonObject.get("userId").asInt }

    /** Opens the deeplink [screen] on [home] and returns the screen it leads to. */
    /** Ticks the users named [names] once the recipient screen lists [count] users. */
    private fun tick(select: Activity, count: Int, vararg names: String) {
        // Rows are CheckBoxes whose text is a user's name; the list is laid out over a tall area
        // so the rows exist as children before the matching boxes are clicked once each.
        val list = select.findViewById<RecyclerView>(R.id.rv_users)
        waitFor { list.adapter!!.itemCount == count }
        list.measure(0, 0); list.layout(0, 0, 500, 2000)
        (0 until list.childCount).map { list.getChildAt(it) as CheckBox }.filter { it.text in names }.forEach { it.performClick() }
    }

    /** A group of two picked users is created, renamed, a participant's replies turned off, then the participant removed. */
    @Test
    fun tutorRunsAGroupsParticipants() {
        // Three users are offered and two are ticked; the stored group lists 101, 102 and 103 in
        // that order.
        val select = TestApp.deeplink(TestApp.login(backend, "9000000001"), "SCREEN_CREATE_GROUP_CHAT")
        tick(select, 3, "Ravi Kumar", "Meena Kumar")
        select.findViewById<EditText>(R.id.et_group_name).setText("Doubts")
        select.findViewById<Button>(R.id.btn_create_group).performClick()
        val chat = TestApp.next(select)
        val group = conversations().last().asJsonObject
        assertEquals(listOf(101, 102, 103), userIds(group))
        val list = chat.findViewById<RecyclerView>(R.id.rv_participants)
        waitFor { list.adapter!!.itemCount == 3 }
        chat.findViewById<EditText>(R.id.et_group_name).setText("Doubts 10")
        chat.findViewById<Button>(R.id.btn_rename).performClick()
        // The title changes only after the rename call answers, so waiting on it orders the check
        // of the stored name after the call.
        waitFor { chat.title == "Doubts 10" }
        assertEquals("Doubts 10", group.get("name").asString)

        // Position 1 is the second participant, 102 in stored order: its canReply drops to 0 and
        // it is then removed, leaving 101 and 103. The list is laid out again after each refresh
        // so the row's buttons exist.
        list.measure(0, 0); list.layout(0, 0, 500, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Button>(R.id.btn_reply).performClick()
        waitFor { group.getAsJsonArray("participants")[1].asJsonObject.get("canReply").asInt == 0 }
        waitFor { list.adapter!!.itemCount == 3 }
        list.layout(0, 0, 500, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Button>(R.id.btn_remove).performClick()
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(listOf(101, 103), userIds(group))
    }

    /** A group's participants come a page of 20 at a time: the next page as the list's end shows. */
    @Test
    fun participantsArePagedAsTheListReachesItsEnd() {
        // Adding 23 participants to the first conversation's 2 gives 25. The first page shows 20,
        // and laying the list out 20000 tall reveals its end, which loads the remaining 5.
        val participants = conversations()[0].asJsonObject.getAsJsonArray("participants")
        for (id in 201..223) participants.add(com.google.gson.JsonParser.parseString("{\"userId\": $id, \"canReply\": 1}"))
        val chat = TestApp.deeplink(TestApp.login(backend, "9000000001"), "CHAT_DETAILS", null, null, null, "c1")
        val list = chat.findViewById<RecyclerView>(R.id.rv_participants)
        waitFor { list.adapter!!.itemCount == 20 }
        list.measure(0, 0); list.layout(0, 0, 500, 20000)
        waitFor { list.adapter!!.itemCount == 25 }
    }

    /** A broadcast to two picked users, its text as the first message. */
    @Test
    fun tutorBroadcastsToPickedUsers() {
        val select = TestApp.deeplink(TestApp.login(backend, "9000000001"), "SCREEN_START_BROADCAST")
        tick(select, 3, "Ravi Kumar", "Meena Kumar")
        select.findViewById<Button>(R.id.btn_create_group).performClick()
        val broadcast = TestApp.next(select)
        broadcast.findViewById<EditText>(R.id.et_message).setText("Holiday tomorrow")
        broadcast.findViewById<Button>(R.id.btn_send).performClick()
        // The screen finishes once the send goes through, so the conversation and its first
        // message are read only after that.
        waitFor { broadcast.isFinishing }
        val sent = conversations().last().asJsonObject
        assertEquals(3, sent.get("type").asInt)
        assertEquals(listOf(101, 102, 103), userIds(sent))
        assertEquals("Holiday tomorrow", sent.getAsJsonArray("messages")[0].asJsonObject.get("message").asString)
    }

    /** A one-to-one chat: created when first opened (CHAT_DETAILS_CREATE), found when the user is picked again (search by name). */
    @Test
    fun oneToOneChatIsCreatedOnceThenFound() {
        val home = TestApp.login(backend, "9000000001")
        // The extra is a comma-joined user record whose first field, 102, becomes the other
        // participant; opening it adds a second conversation of type 1 with 101 and 102.
        val chat = TestApp.deeplink(home, "CHAT_DETAILS_CREATE", "102,Ravi Kumar,profile,0")
        waitFor { chat.findViewById<RecyclerView>(R.id.rv_participants).adapter!!.itemCount == 2 }
        assertEquals(2, conversations().size())
        val created = conversations().last().asJsonObject
        assertEquals(1, created.get("type").asInt)
        assertEquals(listOf(101, 102), userIds(created))

        val select = TestApp.deeplink(home, "SCREEN_START_CONVERSATION")
        waitFor { select.findViewById<RecyclerView>(R.id.rv_users).adapter!!.itemCount == 3 }
        // The search narrows three users to one, and picking that user opens the existing chat:
        // the title is that user's name, and the count stays at 2.
        select.findViewById<EditText>(R.id.et_search).setText("ravi")
        tick(select, 1, "Ravi Kumar")
        val again = TestApp.next(select)
        waitFor { again.findViewById<RecyclerView>(R.id.rv_participants).adapter!!.itemCount == 2 }
        assertEquals("Ravi Kumar", again.title)
        assertEquals(2, conversations().size())
    }
}
