/*
 * Drives a store course page against a BackendServer started before each test and stopped after
 * it, so no test sees another's purchases or likes. There are two ways in: through the real login
 * screens and the Store tab, or by writing the session into the DataManager and building the page
 * from a course id. The tests then tap the page's buttons and rows. Rows of R.id.store_list are
 * matched by text prefix. Every check that depends on a backend answer first runs the main looper
 * until that answer has reached the views.
 */
package app.videostore

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.data.DataManager
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import co.sansa.opszl.payment.PaymentGateway
import android.content.Intent
import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import co.classplus.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A student's course page: its coupons and live classes, the coupon check, like, buying through the payment stand-in. */
@RunWith(RobolectricTestRunner::class)
class StoreTest {
    /**
     * Assigned in start before each test, so a new server and saved network config back every
     * test.
     */
    lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = TestApp.backend()
    }

    @After
    fun stop() = backend.stop()

    companion object {
        /** Signs in as the data file's user the way the login flow stores it: token, id, role. */
        fun login(backend: BackendServer, userId: Int): DataManager {
            // The DataManager is the application component's own, so any screen built afterwards
            // reads this session without going through an OTP exchange.
            val dm = (RuntimeEnvironment.getApplication() as ClassplusApplication).applicationComponent.dataManager
            val user = backend.store.user(userId)
            // The token is issued by the same server instance the saved config points at, so the
            // page's calls made with it are answered as this user.
            dm.setAccessToken(backend.store.issueAccessToken(userId))
            dm.setCurrentUserId(userId)
            dm.setCurrentUserType(user.type())
            dm.setCurrentUserName(user.string("name"))
            return dm
        }

        /** The row of [a]'s list that starts with [text], or null. */
        fun row(a: Activity, text: String): TextView? = a.findViewById<LinearLayout>(R.id.store_list).let { l ->
            (0 until l.childCount).map { l.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull { it.text.startsWith(text) }
        }

        /** From [home]: its Store tab, the first tab's courses and the course named [name]. */
        fun coursePage(home: Activity, name: String): OnlineBatchDetailActivity {
            TestApp.openTab(home, "Store")
            // The Store tab's rows are filled from a backend answer after the tab opens, so the
            // row is awaited before it is clicked; clicking straight away would dereference a null
            // row.
            TestApp.waitFor { row(home, "All courses") != null }
            row(home, "All courses")!!.performClick()
            // The click starts the listing screen; next waits for that intent and builds the
            // Activity from it.
            val listing = TestApp.next(home)
            TestApp.waitFor { row(listing, name) != null }
            row(listing, name)!!.performClick()
            return TestApp.next(listing) as OnlineBatchDetailActivity
        }

        // Twenty rounds of a 30 ms sleep and a main-looper idle, about 600 ms in all. This gives
        // the background calls time to answer and their results time to post. Unlike
        // TestApp.waitFor it checks no condition, so callers assert straight after it.
        fun idle() {
            for (i in 0 until 20) {
                Thread.sleep(30)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }

    /**
     * Builds the course page straight from PARAM_COURSE_ID, skipping the Store tab. A session must
     * already be stored, as aLikeStaysChanged does with login first.
     */
    private fun open(courseId: Int): OnlineBatchDetailActivity {
        val a = Robolectric.buildActivity(OnlineBatchDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity::class.java).putExtra("PARAM_COURSE_ID", courseId)).setup().get()
        idle()
        return a
    }

    /**
     * The idle after the click lets the backend's answer reach the toast and the info text before
     * the caller reads them.
     */
    private fun OnlineBatchDetailActivity.click(id: Int) { findViewById<Button>(id).performClick(); idle() }
    private fun OnlineBatchDetailActivity.info() = findViewById<TextView>(R.id.store_info).text.toString()

    @Test
    fun j38_theCoursesCouponsAndLiveClassesAreListedAndALiveOneJoined() {
        val page = coursePage(TestApp.login(backend, "9000000002"), "Algebra Basics")
        // Waits for a coupon row and a live row together, so the assertions below run on a page
        // where both lists have arrived.
        TestApp.waitFor { row(page, "Coupon WELCOME10 · Welcome offer") != null && row(page, "Live now: Algebra live") != null }
        assertTrue(row(page, "Upcoming live: Doubt class · ") != null)
        // OLD5 is the code that the purchase test applies and gets "This coupon has expired" for,
        // so the listed coupons leave that one out.
        assertEquals(null, row(page, "Coupon OLD5"))
        row(page, "Live now: Algebra live")!!.performClick()
        // peek only looks without taking the intent; nextStartedActivity on the next line then
        // takes it.
        TestApp.waitFor { shadowOf(page).peekNextStartedActivity() != null }
        val live = shadowOf(page).nextStartedActivity
        assertEquals(LiveSessionActivity::class.java.name, live.component!!.className)
        // The session id reaches the live screen as a string extra, not an int.
        assertEquals("501", live.getStringExtra("PARAM_SESSION_ID"))
    }

    @Test
    fun j42_aCouponIsCheckedBeforeItIsAppliedAndTheCourseBoughtOnlyWhenPaid() {
        val a = coursePage(TestApp.login(backend, "9000000002"), "Algebra Basics")
        TestApp.waitFor { a.info().startsWith("₹499") }
        a.click(R.id.store_action1)
        // With the coupon field empty, Apply answers with this prompt.
        assertEquals("Please fill in this field", ShadowToast.getTextOfLatestToast())
        // An unknown code and an expired code each get their own message, awaited because both
        // come from the backend's check.
        for ((code, answer) in listOf("NOPE" to "Coupon NOPE not found", "OLD5" to "This coupon has expired")) {
            a.findViewById<EditText>(R.id.store_input).setText(code)
            a.click(R.id.store_action1)
            TestApp.waitFor { ShadowToast.getTextOfLatestToast() == answer }
        }
        a.findViewById<EditText>(R.id.store_input).setText("WELCOME10")
        a.click(R.id.store_action1)
        // The price text is 499 less the 49 discount, giving 450, followed by the coupon code and
        // its discount in brackets.
        TestApp.waitFor { a.info().startsWith("₹450 (WELCOME10: -₹49)") }

        a.click(R.id.store_action2)
        // No payment was approved, so Buy answers with this toast and leaves the course unbought.
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast())
        assertTrue(!a.info().contains("Course purchased"))

        // The approval is set before the second Buy tap; the first tap above had none and so
        // failed.
        PaymentGateway.approveNextPayment()
        a.click(R.id.store_action2)
        TestApp.waitFor { a.info().contains("Course purchased") }
        // a bought course offers no more Buy, Apply coupon or Buy now
        assertEquals(View.GONE, a.findViewById<Button>(R.id.store_action2).visibility)
        assertEquals(View.GONE, a.findViewById<Button>(R.id.store_action1).visibility)
        // Besides the two buttons, the page's "Buy now" row is hidden once the course is bought.
        assertEquals(View.GONE, row(a, "Buy now")!!.visibility)
    }

    @Test
    fun aLikeStaysChanged() {
        // This test uses the direct session write rather than the login screens, then opens the
        // page by course id.
        login(backend, 102)
        val a = open(602)
        a.click(R.id.store_action3)
        assertTrue(a.info().contains("Liked"))
        // A second, freshly built page for the same course still shows Liked, so the like outlived
        // the first page instead of living only in its views.
        assertTrue(open(602).info().contains("Liked"))
    }
}
