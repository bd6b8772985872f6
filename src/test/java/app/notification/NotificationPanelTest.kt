/*
 * Drives the notification centre under Robolectric against an in-process backend. Each test builds
 * the backend, logs in by phone, and opens the centre from the home toolbar menu through centre.
 * It then checks tab counts, list rows and the notifications the backend has stored. The After
 * hook stops the backend through the lateinit field, so each test assigns backend before anything
 * else.
 */
package app.notification

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.live.LiveTestSupport.await
import co.classplus.app.ui.common.notifications.NotificationsActivity
import co.classplus.app.ui.common.notifications.details.NotificationDetailActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationPanelTest {
    private lateinit var backend: BackendServer

    @After
    fun stop() = backend.stop()

    /**
     * Logs in, clicks the notifications menu item on the returned home, and casts the next started
     * activity to the centre, so the cast fails if that item leads anywhere else.
     */
    private fun centre(phone: String): NotificationsActivity {
        val home = TestApp.login(backend, phone)
        shadowOf(home).clickMenuItem(R.id.menu_notifications)
        return TestApp.next(home) as NotificationsActivity
    }

    private fun list(activity: NotificationsActivity): RecyclerView {
        lateinit var list: RecyclerView
        // The adapter fills asynchronously, so await polls until there is at least one row,
        // looking the view up again on every pass.
        await { list = activity.findViewById(R.id.rv_notification); list.adapter!!.itemCount > 0 }
        // A RecyclerView binds no children until it is measured and laid out, here at 500 by 1000;
        // without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 500, 1000)
        return list
    }

    /** A student's RECEIVED tab from the home toolbar; opening an unread item marks it read, one without a deeplink goes nowhere. */
    @Test
    fun studentOpensAReceivedNotificationAndItIsRead() {
        backend = TestApp.backend()
        val centre = centre("9000000002")
        assertEquals(1, centre.findViewById<TabLayout>(R.id.tabs_notifications).tabCount)
        val list = list(centre)
        assertEquals("1 new notification", centre.findViewById<TextView>(R.id.text_notification_count).text.toString())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Reads the first stored notification's readBy array on the backend; after the click, the
        // wait below expects exactly one reader in it.
        val readBy = backend.store.table("notifications").asJsonObject.getAsJsonArray("notifications")[0].asJsonObject.getAsJsonArray("readBy")
        await { readBy.size() == 1 }
        // This item has no deeplink, so the click must start no activity.
        assertNull(shadowOf(centre).nextStartedActivity)
        // Advances the main looper clock by one second so that work posted with a delay after the
        // click runs before the counter text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        await { centre.findViewById<TextView>(R.id.text_notification_count).text.toString() == centre.getString(R.string.no_new_notifications_string) }
    }

    /** A tutor's SCHEDULED, SENT and RECEIVED tabs; a SENT item opens its detail. */
    @Test
    fun tutorOpensASentNotification() {
        backend = TestApp.backend()
        val centre = centre("9000000001")
        val tabs = centre.findViewById<TabLayout>(R.id.tabs_notifications)
        assertEquals(3, tabs.tabCount)
        // The first tab shows the empty-state view, so the test waits for it before switching to
        // the second tab, whose first row is then clicked.
        await { centre.findViewById<View>(R.id.ll_empty_state).visibility == View.VISIBLE }
        tabs.getTabAt(1)!!.select()
        list(centre).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Only the class name of the started component is compared, not its extras.
        assertEquals(NotificationDetailActivity::class.java.name, shadowOf(centre).nextStartedActivity.component!!.className)
    }
}
