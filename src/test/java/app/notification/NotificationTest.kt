/*
 * Tests creating and deleting a notification by building the screens directly from Intents,
 * against a backend seeded for the tutor. notifications reads the backend's stored array, and each
 * test checks it only after the screen is finishing. The first test loads a type's recipients,
 * removes one and sends. The second deletes the same notification twice in a row to check the
 * answer to the second delete.
 */
package app.notification

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.live.LiveTestSupport
import app.live.LiveTestSupport.await
import co.classplus.app.data.model.notifications.NotificationResponseModel
import co.classplus.app.ui.common.notifications.create.CreateNotificationsActivity
import co.classplus.app.ui.common.notifications.details.NotificationDetailActivity
import co.sansa.opszl.R
import co.sansa.opszl.backend.BackendServer
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private lateinit var backend: BackendServer

    @After
    fun stop() = backend.stop()

    /**
     * Reads straight from the backend store, so assertions see what the server saved rather than
     * what the screen shows.
     */
    private fun notifications() = backend.store.table("notifications").asJsonObject.getAsJsonArray("notifications")

    /** Landing pages and a type's recipients load; a removed capsule is left out of what is sent. */
    @Test
    fun tutorCreatesANotificationForTheChosenRecipients() {
        backend = LiveTestSupport.backendWith(LiveTestSupport.TUTOR)
        // The intent carries "Test on Friday" as the title, yet the test waits for the field to
        // read "Fee reminder" once loading finishes. The sent title is checked against that same
        // value.
        val intent = Intent().putExtra("PARAM_NOTIFICATION_TITLE_TEXT", "Test on Friday")
            .putExtra("PARAM_TEMPLATE_ID", "t1")
        val activity = Robolectric.buildActivity(CreateNotificationsActivity::class.java, intent).setup().get()
        await { activity.findViewById<TextView>(R.id.tv_landing_pages).text.toString() == "Home, Store" }
        await { activity.findViewById<EditText>(R.id.et_title).text.toString() == "Fee reminder" }
        activity.findViewById<Button>(R.id.btn_batches).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.rv_recipients)
        // The batches button loads two recipient capsules. The one at position 1 is then removed
        // through its iv_remove view, leaving one.
        await { list.adapter!!.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 500, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.iv_remove).performClick()
        assertEquals(1, list.adapter!!.itemCount)
        activity.findViewById<Button>(R.id.btn_send).performClick()
        // Sending finishes the activity, so waiting on isFinishing makes sure the new notification
        // is stored before last() reads it.
        await { activity.isFinishing }
        val sent = notifications().last().asJsonObject
        assertEquals("Fee reminder", sent.get("title").asString)
        // Recipients are compared as ints, and only the student's id may remain after the removal.
        assertEquals(listOf(LiveTestSupport.STUDENT), sent.getAsJsonArray("recipients").map { it.asInt })
    }

    /** The creator deletes a sent notification; a second delete (406) reads as already deleted. */
    @Test
    fun sentNotificationIsDeletedOnceAndThenReportedGone() {
        backend = LiveTestSupport.backendWith(LiveTestSupport.TUTOR)
        // The detail screen gets a minimal NotificationData with id 1 and a type, together with
        // PARAM_TYPE SENT for the creator's view.
        val data = NotificationResponseModel.NotificationData().apply { id = 1; type = "ANNOUNCEMENT" }
        val intent = Intent().putExtra("PARAM_TYPE", "SENT").putExtra("PARAM_NOTIFICATION_DATA", data)
        val first = Robolectric.buildActivity(NotificationDetailActivity::class.java, intent).setup().get()
        first.findViewById<Button>(R.id.btn_delete).performClick()
        await { first.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(first).resultCode)
        // After the first delete, the store's notification array is empty.
        assertTrue(notifications().isEmpty)
        // The same intent is reused, so the second screen targets the id that the first one has
        // already removed.
        val second = Robolectric.buildActivity(NotificationDetailActivity::class.java, intent).setup().get()
        second.findViewById<Button>(R.id.btn_delete).performClick()
        await { second.isFinishing }
        // The toast is compared with the string resource rather than a literal, so the check
        // follows the resource text.
        assertEquals(first.getString(R.string.notification_already_deleted), ShadowToast.getTextOfLatestToast())
    }
}
