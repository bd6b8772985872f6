/*
 * Runs tutor, student and parent tools against one backend, created when the test instance is
 * built and stopped after each test. Each test logs in by phone and opens a screen by its deeplink
 * name. It then reads rows from the store_list layout as TextViews, types into store_input, and
 * presses store_action1 to search or send. Records the screens add are checked in the backend's
 * tutor table through tutorData.
 */
package app.tutor

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.fragment.ResourceStatus
import co.classplus.app.ui.base.HomeShellActivity
import co.classplus.app.ui.parent.home.ParentHomeActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.TestApp.waitFor
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Enquiries, a new enquiry, an announcement, sign-ups, changemakers and a parent linking a child, from the deeplinks on a logged-in home. */
@RunWith(RobolectricTestRunner::class)
class TutorToolsTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh backend and store.
     */
    private val backend = TestApp.backend()

    @After
    fun stop() = backend.stop()

    /**
     * Returns one named array, such as enquiries or announcements, from the backend's tutor table.
     */
    private fun tutorData(name: String) = backend.store.table("tutor").asJsonObject.getAsJsonArray(name)

    /** Opens the deeplink [screen] on [home] and returns the screen it leads to. */
    /** Logs in with [phone] and opens the deeplink [screen] on the home. */
    private fun open(phone: String, screen: String, paramOne: String? = null) = TestApp.deeplink(TestApp.login(backend, phone), screen, paramOne)

    /** The texts of the screen's rows, once there are [count]. */
    private fun rows(screen: Activity, count: Int): List<String> {
        // Waits for exactly count children, so a caller that passes the wrong count waits until
        // waitFor gives up.
        val list = screen.findViewById<LinearLayout>(R.id.store_list)
        waitFor { list.childCount == count }
        // Every child is cast to TextView, so rows only works on screens whose list holds plain
        // text rows.
        return (0 until count).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    /**
     * Typing alone does not search; the first action button submits the text.
     */
    private fun search(screen: Activity, text: String) {
        screen.findViewById<EditText>(R.id.store_input).setText(text)
        screen.findViewById<Button>(R.id.store_action1).performClick()
    }

    @Test
    fun enquiriesAreSearchedAndShowTheirHistory() {
        val home = TestApp.login(backend, "9000000001")
        val screen = TestApp.deeplink(home, "SCREEN_ENQUIRY")
        // Rows join their fields with " · ", and the list starts with three enquiries.
        assertEquals("Neha Singh · 9811100001 · Mathematics · Asha Verma · OPEN", rows(screen, 3)[0])
        search(screen, "arjun")
        // Searching "arjun" narrows the list to one row.
        waitFor { rows(screen, 1)[0].startsWith("Arjun Rao") }
        // Clicking an enquiry replaces the list with its history, and store_info then names whose
        // history it is.
        screen.findViewById<LinearLayout>(R.id.store_list).getChildAt(0).performClick()
        waitFor { rows(screen, 1)[0].endsWith("Enquiry created") }
        assertEquals("History of Arjun Rao", screen.findViewById<TextView>(R.id.store_info).text.toString())

        // The same deeplink with paramOne "1" opens a history directly, here with two entries.
        val byId = TestApp.deeplink(home, "SCREEN_ENQUIRY", "1")
        assertEquals("2024-07-02 · Called back: wants the evening batch", rows(byId, 2)[1])
    }

    private fun enquiryForm(): Activity {
        val form = open("9000000001", "CREATE_ENQUIRY")
        // The form is returned only once all three spinners have adapters, because they fill from
        // the backend.
        waitFor { intArrayOf(R.id.spinner_enquiry_subject, R.id.spinner_enquiry_source, R.id.spinner_enquiry_assignee).all { form.findViewById<Spinner>(it).adapter != null } }
        return form
    }

    @Test
    fun anEnquiryIsAddedWithThePickedSubjectSourceAndTutor() {
        val form = enquiryForm()
        form.findViewById<EditText>(R.id.et_enquiry_name).setText("Sara Khan")
        form.findViewById<EditText>(R.id.et_enquiry_mobile).setText("9811100009")
        // Subject and source are set to position 1, and the assignee keeps its default, which the
        // check below expects to be Asha Verma.
        form.findViewById<Spinner>(R.id.spinner_enquiry_subject).setSelection(1)
        form.findViewById<Spinner>(R.id.spinner_enquiry_source).setSelection(1)
        form.findViewById<Button>(R.id.btn_add_enquiry).performClick()
        waitFor { form.isFinishing }
        val added = tutorData("enquiries").last().asJsonObject
        // Maps the four field names to the string values of the last stored enquiry.
        assertEquals(listOf("Sara Khan", "Physics", "Website", "Asha Verma"), listOf("name", "subject", "source", "assignedTo").map { added.get(it).asString })
        // The first history entry is recorded with the creator's name.
        assertEquals("Enquiry created by Asha Verma", added.getAsJsonArray("history")[0].asJsonObject.get("text").asString)
    }

    @Test
    fun anEnquiryWithoutAMobileIsNotSent() {
        val form = enquiryForm()
        form.findViewById<EditText>(R.id.et_enquiry_name).setText("Sara Khan")
        // No mobile number is entered before the click.
        form.findViewById<Button>(R.id.btn_add_enquiry).performClick()
        // Validation stops the send on the form itself: a toast appears, the activity stays open,
        // and the store still holds 3 enquiries.
        assertEquals("Please fill in this field", ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
        assertEquals(3, tutorData("enquiries").size())
    }

    @Test
    fun anAnnouncementGoesToThePickedBatches() {
        // paramOne "notice" comes back as the stored announcement's messageType.
        val screen = open("9000000001", "MAKE_ANNOUNCEMENT", "notice")
        assertEquals(listOf("Mathematics Class 10", "Physics Class 10"), rows(screen, 2))
        screen.findViewById<EditText>(R.id.store_input).setText("No class on Friday")
        // Clicking the second batch row picks it, so the announcement goes to batch 502 alone.
        screen.findViewById<LinearLayout>(R.id.store_list).getChildAt(1).performClick()
        screen.findViewById<Button>(R.id.store_action1).performClick()
        waitFor { screen.isFinishing }
        // single() fails if there are zero or several stored announcements.
        val sent = tutorData("announcements").single().asJsonObject
        assertEquals(listOf("502", "No class on Friday", "notice"), listOf("batchId", "message", "messageType").map { sent.get(it).asString })
    }

    @Test
    fun signUpsAreCountedAndSearched() {
        val home = TestApp.login(backend, "9000000001") as HomeShellActivity
        // Waits until the home's org details resolve to SUCCESS before opening the sign-ups
        // screen, so that screen opens with them already loaded.
        waitFor { home.viewModel.getOrgDetails().value?.status == ResourceStatus.SUCCESS }
        val screen = TestApp.deeplink(home, "SCREEN_APP_DOWNLOADS")
        assertEquals("2 students signed up", screen.findViewById<TextView>(R.id.store_info).text.toString())
        // Mobile numbers show in their stored form, with the 91 prefix.
        assertEquals("Ravi Kumar · 919000000002 · since 2024-06-10", rows(screen, 2)[0])
        search(screen, "kiran")
        waitFor { rows(screen, 1)[0].startsWith("Kiran Kumar") }
    }

    @Test
    fun changemakersAreListed() {
        // Logs in with the second phone and expects two rows on the SCREEN_CHAMPIONS screen.
        assertEquals(listOf("Priya Menon · Career counsellor", "Rahul Das · Study skills mentor"), rows(open("9000000002", "SCREEN_CHAMPIONS"), 2))
    }

    @Test
    fun aParentLinksAStudentWhoThenShowsInTheChildPicker() {
        // Adds another user with type 1 and a studentId, so that the parent's search for "kumar"
        // returns three rows.
        backend.store.addUser(JsonObject().apply {
            addProperty("type", 1); addProperty("name", "Anil Kumar"); addProperty("mobile", "919000000005"); addProperty("studentId", 303)
        })
        val home = TestApp.login(backend, "9000000003")
        val screen = TestApp.deeplink(home, "SCREEN_LINK_STUDENT")
        search(screen, "kumar")
        // Children already linked carry a " (linked)" suffix.
        assertEquals("Ravi Kumar · 919000000002 (linked)", rows(screen, 3)[0])
        // Clicking the third row links Anil Kumar. His row then gains the suffix, and a toast
        // confirms the link.
        screen.findViewById<LinearLayout>(R.id.store_list).getChildAt(2).performClick()
        waitFor { rows(screen, 3)[2] == "Anil Kumar · 919000000005 (linked)" }
        assertEquals("Anil Kumar linked", ShadowToast.getTextOfLatestToast())

        // The child picker dialog then lists three items.
        shadowOf(home).clickMenuItem(R.id.menu_select_child)
        val children = (home as ParentHomeActivity).childDialog!!.findViewById<RecyclerView>(R.id.rv_list)!!
        assertEquals(3, children.adapter!!.itemCount)
    }
}
