/*
 * Covers the student home's Store tab, the course listing of a store tab, and the course page for
 * a tutor and for a student. login(backend, id) from StoreTest sets the current user before an
 * activity is built, so one test can switch between user 101 and user 102 from screen to screen;
 * idle() runs pending work after each build or click. The later tests open screens through
 * TestApp.login and deeplinks, wait with TestApp.waitFor, and make purchases through
 * PaymentGateway, where only an approved next payment completes one.
 */
package app.videostore

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.videostore.StoreTest.Companion.idle
import app.videostore.StoreTest.Companion.login
import app.videostore.StoreTest.Companion.coursePage
import app.videostore.StoreTest.Companion.row
import android.view.View
import app.deeplink.DeeplinkRouter
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.common.videostore.batchdetail.ContentActivity
import co.classplus.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.classplus.app.ui.common.videostore.courseListing.CourseListingActivity
import co.classplus.app.ui.student.home.StudentHomeActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import co.sansa.opszl.payment.PaymentGateway
import com.google.android.material.bottomnavigation.BottomNavigationView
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

/** The home's store tab and a tab's courses; a course page's tabs and the tutor's admin; the page's own buy row and the bundle. */
@RunWith(RobolectricTestRunner::class)
class StoreTabsTest {
    lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = TestApp.backend()
    }

    @After
    fun stop() = backend.stop()

    private fun rows(a: android.app.Activity) = a.findViewById<LinearLayout>(R.id.store_list).let { l -> (0 until l.childCount).map { (l.getChildAt(it) as TextView).text.toString() } }

    /**
     * The listing takes the tab category as the string "1", while the course page takes an int id.
     * Both helpers call idle() so the rows have loaded before they are read.
     */
    private fun listing(): CourseListingActivity {
        val a = Robolectric.buildActivity(CourseListingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CourseListingActivity::class.java).putExtra("PARAM_TAB_CATEGORY_ID", "1")).setup().get()
        idle()
        return a
    }

    private fun page(courseId: Int): OnlineBatchDetailActivity {
        val a = Robolectric.buildActivity(OnlineBatchDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity::class.java).putExtra("PARAM_COURSE_ID", courseId)).setup().get()
        idle()
        return a
    }

    private fun OnlineBatchDetailActivity.info() = findViewById<TextView>(R.id.store_info).text.toString()

    @Test
    fun theStoreTabListsTabsWhoseCoursesOpenTheirPage() {
        login(backend, 102)
        val home = Robolectric.buildActivity(StudentHomeActivity::class.java).setup().get()
        idle()
        val nav = home.findViewById<BottomNavigationView>(R.id.home_tabs)
        // Selects the Store tab by its menu title, then calls idle() so the tab's list exists.
        nav.selectedItemId = (0 until nav.menu.size()).first { nav.menu.getItem(it).title == "Store" }
        idle()
        val tab = home.findViewById<LinearLayout>(R.id.store_list).getChildAt(0) as TextView
        assertEquals("All courses", tab.text.toString())
        tab.performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(CourseListingActivity::class.java.name, started.component!!.className)

        // Rebuilding from the started intent keeps the tab's extras for the listing.
        val list = Robolectric.buildActivity(CourseListingActivity::class.java, started).setup().get()
        idle()
        assertEquals(listOf("Algebra Basics · ₹499", "Mechanics · ₹799"), rows(list))
        list.findViewById<LinearLayout>(R.id.store_list).getChildAt(1).performClick()
        // The second row, Mechanics, starts the course page with id 602.
        assertEquals(602, shadowOf(list).nextStartedActivity.getIntExtra("PARAM_COURSE_ID", -1))
    }

    @Test
    fun aTutorUnpublishesFeaturesAndDeletesACourse() {
        login(backend, 101)
        val a = page(602)
        // The info text is passed as the assert message, so a failed check shows what the page
        // said.
        assertTrue(a.info(), a.info().contains("Published"))
        a.findViewById<Button>(R.id.store_action1).performClick(); idle()
        assertTrue(a.info(), a.info().contains("Unpublished"))
        a.findViewById<Button>(R.id.store_action2).performClick(); idle()
        assertTrue(a.info(), a.info().contains("Featured"))

        // As student 102, the unpublished Mechanics no longer appears in the listing.
        login(backend, 102)
        assertEquals(listOf("Algebra Basics · ₹499"), rows(listing()))

        login(backend, 101)
        val b = page(601)
        // The tutor deletes course 601 with store_action4, and the page finishes. The tutor's
        // listing then shows only Mechanics: the deleted Algebra Basics is gone, while the
        // unpublished course is still listed for the tutor.
        b.findViewById<Button>(R.id.store_action4).performClick(); idle()
        assertTrue(b.isFinishing)
        assertEquals(listOf("Mechanics · ₹799"), rows(listing()))
    }

    @Test
    fun aStudentCannotUnpublishAndBuysFromThePageOnlyWhenPaid() {
        login(backend, 102)
        val a = page(602)
        // For the student, store_action1 reads Apply. The buy row is the first child of
        // store_list, kept so the same view can be clicked twice.
        assertEquals("Apply", a.findViewById<Button>(R.id.store_action1).text.toString())
        val buyNow = a.findViewById<LinearLayout>(R.id.store_list).getChildAt(0)
        buyNow.performClick(); idle()
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast())
        PaymentGateway.approveNextPayment()
        buyNow.performClick(); idle()
        assertTrue(a.info(), a.info().contains("Course purchased"))
    }

    @Test
    fun j39_aDeeplinkOpensTheCoursesTabAndTheTutorChangesASharedPermissionAndAddsTheCourseToTheLibrary() {
        val home = TestApp.login(backend, "9000000001")
        // Calling the router directly with COURSE_CONTENT and 601 opens the course page, which
        // itself starts ContentActivity. The five tab names must appear in this order among the
        // page's rows.
        DeeplinkRouter.handleDeeplink(home, DeeplinkModel().apply { screen = "COURSE_CONTENT"; paramOne = "601" })
        val page = TestApp.next(home) as OnlineBatchDetailActivity
        assertEquals(ContentActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        val tabs = listOf("Content", "Live", "Updates", "Announcements", "Students")
        TestApp.waitFor { rows(page).filter { it in tabs } == tabs }
        assertTrue(row(page, "Content")!!.isSelected)

        // A shared-permission row reads "name: on" or "name: off". Tapping resell switches it, and
        // editPrice's value is read by splitting on ": ".
        TestApp.waitFor { row(page, "Shared permission resell: on") != null }
        row(page, "Shared permission resell: on")!!.performClick()
        TestApp.waitFor { row(page, "Shared permission resell: off") != null }
        assertEquals("off", row(page, "Shared permission editPrice: ")!!.text.split(": ")[1])
        row(page, "Add to library")!!.performClick()
        TestApp.waitFor { page.info().contains("In your library") }
    }

    @Test
    fun j40_theRecommendedBundleIsBoughtOnlyWhenPaid() {
        // coursePage from StoreTest opens a course by its title. Ticking the bundle row turns the
        // buy row into a bundle of two at ₹1298, which is ₹499 plus ₹799.
        val page = coursePage(TestApp.login(backend, "9000000002"), "Algebra Basics")
        TestApp.waitFor { row(page, "☐ Bundle with Mechanics · ₹799") != null }
        row(page, "☐ Bundle with Mechanics · ₹799")!!.performClick()
        TestApp.waitFor { row(page, "Buy the bundle of 2 courses: ₹1298") != null }
        row(page, "Buy the bundle")!!.performClick()
        // The first bundle purchase is declined, so the test waits for the toast.
        TestApp.waitFor { ShadowToast.getTextOfLatestToast() == "Payment not completed" }
        PaymentGateway.approveNextPayment()
        row(page, "Buy the bundle")!!.performClick()
        TestApp.waitFor { page.info().contains("Course purchased") }
        // After the purchase, both the bundle's buy row and store_action2 are hidden.
        assertEquals(View.GONE, row(page, "Buy the bundle")!!.visibility)
        assertEquals(View.GONE, page.findViewById<Button>(R.id.store_action2).visibility)
        // both courses of the bundle are the student's
        val courses = backend.store.table("store").asJsonObject.getAsJsonArray("courses")
        // Each course's subscribers array, read from the store table's JSON, is printed as text
        // and must be [102].
        assertEquals(listOf("[102]", "[102]"), courses.map { it.asJsonObject.get("subscribers").toString() })
    }
}
