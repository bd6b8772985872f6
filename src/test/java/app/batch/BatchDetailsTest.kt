/*
 * Robolectric tests that drive a batch's screens against a test backend whose JSON tables the
 * tests read and edit through BatchTestSupport. signedIn opens screens directly for a given role,
 * while loggedIn starts from the home screen of the account with that phone number. Steps that
 * depend on loaded data or background calls go through await. The main looper is idled where
 * fragment transactions or dialogs must settle before a view is looked up. Lists are measured and
 * laid out before rows are fetched by adapter position.
 */
package app.batch

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.batch.BatchTestSupport.STUDENT
import app.batch.BatchTestSupport.TUTOR
import app.batch.BatchTestSupport.await
import app.batch.BatchTestSupport.dataManager
import app.batch.BatchTestSupport.loggedIn
import app.batch.BatchTestSupport.nextStarted
import app.batch.BatchTestSupport.signedIn
import app.batch.BatchTestSupport.table
import app.batch.timing.BatchTimingsFragment
import app.deeplink.DeeplinkRouter
import app.leaderboard.LeaderboardFragment
import app.tutor.attendance.AttendanceFragment2
import app.ui.base.util.dialog.ConfirmDialog
import app.ui.fragment.ResourceStatus
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.common.bottomSheet.MyBottomSheetDTO
import app.videostore.StoreTest
import co.classplus.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.classplus.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.classplus.app.ui.tutor.attendance.AttendanceActivity
import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.classplus.app.ui.tutor.createclass.CreateClassActivity
import co.classplus.app.ui.tutor.createclass.UpdateClassActivity
import co.classplus.app.ui.tutor.home.batcheslist.allbatches.AllBatchesActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import live.stream.ui.LiveStreamFragment
import java.time.LocalDate
import ui.batchtest.BatchTestsFragment

/** A batch's screens: details and admin, class timings, attendance, tests and leaderboard. */
@RunWith(RobolectricTestRunner::class)
class BatchDetailsTest {
    /**
     * Opens the tutor's batch details for a code and returns once its three tabs exist, so callers
     * see a loaded batch.
     */
    private fun details(code: String = "MATH10"): BatchDetailsActivity {
        val intent = Intent().putExtra("PARAM_BATCH_CODE", code)
        val screen = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        await { screen.findViewById<TabLayout>(R.id.tabs).tabCount == 3 }
        return screen
    }

    /**
     * Gives -1 when the list or its adapter is absent, so a missing list never matches an expected
     * count.
     */
    private fun count(view: RecyclerView?) = view?.adapter?.itemCount ?: -1

    /**
     * Pending main-thread work runs first, so a just-selected tab's fragment is in the container.
     * The cast is unchecked, so a wrong T fails only where the caller uses the result.
     */
    private fun <T> tab(screen: BatchDetailsActivity): T {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        return screen.supportFragmentManager.findFragmentById(R.id.batch_tab_container) as T
    }

    /**
     * Tutor view: the batch loads, an empty code fails, two menu actions change the backend, and
     * the archived batch appears in the archive.
     */
    @Test
    fun tutorSeesTheBatchArchivesItAndItIsListedInTheArchive() = signedIn(TUTOR) { backend ->
        val screen = details()
        assertEquals("Mathematics Class 10", screen.findViewById<TextView>(R.id.tv_batch_name).text.toString())
        assertEquals(2, count(screen.findViewById(R.id.rv_batch_timings)))

        // An empty batch code must end in an ERROR resource.
        screen.viewModel.fetchBatchDetail("")
        assertEquals(ResourceStatus.ERROR, screen.viewModel.getBatchDetailLiveData().value!!.status)

        // Menu item 2 empties the batch's study material URL in the backend, and item 1 archives
        // the batch.
        shadowOf(screen).clickMenuItem(2)
        await { table(backend).getAsJsonObject("details").getAsJsonObject("MATH10").get("studyMaterialUrl").asString.isEmpty() }
        shadowOf(screen).clickMenuItem(1)
        await { table(backend).getAsJsonObject("details").getAsJsonObject("MATH10").get("isArchive").asInt == 1 }
        // Archiving reports RESULT_CHANGED to the screen's caller.
        assertEquals(BatchDetailsActivity.RESULT_CHANGED, shadowOf(screen).resultCode)

        // The archive is reached through the deeplink router and must list exactly this batch.
        val archive = DeeplinkRouter.buildDeeplinkIntent(screen, DeeplinkModel().apply { this.screen = "SCREEN_BATCHES_ARCHIVE" })
        val all = Robolectric.buildActivity(AllBatchesActivity::class.java, archive).setup().get()
        await { count(all.findViewById(R.id.batch_recycler_view)) == 1 }
        val rows = all.findViewById<RecyclerView>(R.id.batch_recycler_view).adapter as app.batches.list2.BatchesAdapter
        assertEquals("MATH10", rows.batchesList[0].batchCode)
    }

    /**
     * Deleting session 501 empties the live table, and a second delete shows the backend's refusal
     * as a toast.
     */
    @Test
    fun tutorDeletesALiveSessionAndASecondDeleteIsRefused() = signedIn(TUTOR) { backend ->
        val screen = details()
        // Taken before the delete, so the size check passes only if the backend removes from this
        // same array.
        val sessions = backend.store.table("live").asJsonObject.getAsJsonArray("sessions")
        screen.batchPresenter.deleteAgoraSession(501, false)
        await { shadowOf(screen).resultCode == BatchDetailsActivity.RESULT_CHANGED }
        assertEquals(0, sessions.size())

        screen.batchPresenter.deleteAgoraSession(501, true)
        await { ShadowToast.getTextOfLatestToast() == "No such live session" }
    }

    /**
     * A class is added on day tab 1, edited, then removed, with the backend table and the timings
     * list checked after each step.
     */
    @Test
    fun aClassAddedIsListedUpdatedAndRemoved() = signedIn(TUTOR) { backend ->
        val screen = details()
        // Day tab 1 starts with one class, and the same index must reach CreateClassActivity as
        // PARAM_DAY_SELECTED.
        screen.findViewById<TabLayout>(R.id.day_tabs).getTabAt(1)!!.select()
        var timings = tab<BatchTimingsFragment>(screen)
        await { count(timings.view?.findViewById(R.id.recyclerView)) == 1 }

        timings.view!!.findViewById<View>(R.id.fab_add_batch_time).performClick()
        val create = nextStarted(screen)
        assertEquals(CreateClassActivity::class.java.name, create.component!!.className)
        assertEquals(1, create.getIntExtra("PARAM_DAY_SELECTED", -1))
        // The recorded intent is built into the activity by hand.
        val add = Robolectric.buildActivity(CreateClassActivity::class.java, create).setup().get()
        // Saving waits for the subject spinner's two entries and a selected faculty.
        await { add.findViewById<Spinner>(R.id.spinner_subject).count == 2 && add.addClassPresenter.getSelectedFaculty() != null }
        add.findViewById<RecyclerView>(R.id.rv_days).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        add.dayAdapter.days[0].timingList[0].dayStartTime = "18:00"
        add.dayAdapter.days[0].timingList[0].dayEndTime = "19:00"
        add.findViewById<View>(R.id.btn_done).performClick()
        await { add.isFinishing }
        // The backend held three classes, and the new one makes four.
        assertEquals(4, table(backend).getAsJsonArray("classes").size())
        // The fragment is looked up again after the result, since the tab may have been rebuilt.
        shadowOf(screen).receiveResult(create, Activity.RESULT_OK, null)
        timings = tab(screen)
        await { count(timings.view?.findViewById(R.id.recyclerView)) == 2 }

        // The first listed timing is edited, and its new end time must reach the first class in
        // the backend.
        val update = Intent(screen, UpdateClassActivity::class.java).putExtra("PARAM_BATCH_ID", 501)
            .putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_TIMING", timings.presenter.timings[0])
        val edit = Robolectric.buildActivity(UpdateClassActivity::class.java, update).setup().get()
        edit.dayAdapter.days[0].timingList[0].dayEndTime = "11:30"
        edit.findViewById<View>(R.id.btn_done).performClick()
        await { edit.isFinishing }
        assertEquals("11:30", table(backend).getAsJsonArray("classes")[0].asJsonObject.get("end").asString)

        // Removal goes through bottom sheet option 2 and then the ConfirmDialog's positive button;
        // the backend and the list both drop back.
        timings.onBottomSheetItemClick(MyBottomSheetDTO("Remove", null, 2), "1")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val confirm = screen.supportFragmentManager.findFragmentByTag(ConfirmDialog.TAG) as DialogFragment
        (confirm.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { table(backend).getAsJsonArray("classes").size() == 3 && count(timings.view?.findViewById(R.id.recyclerView)) == 1 }
    }

    /**
     * Creating a class is refused with a toast and starts nothing, both for a fragment built with
     * other ids and false and for one whose third argument is -1.
     */
    @Test
    fun classesAreNotAddedWithoutRightsOrACourse() = signedIn(TUTOR) { backend ->
        val screen = details()
        val stranger = BatchTimingsFragment.newInstance(1, 501, 601, "MATH10", 999, false, "Someone", 999)
        screen.supportFragmentManager.beginTransaction().replace(R.id.batch_tab_container, stranger).commitNow()
        stranger.openCreateClass()
        assertEquals(screen.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast())

        val noCourse = BatchTimingsFragment.newInstance(1, 501, -1, "MATH10", 101, true, "Asha Verma", 101)
        screen.supportFragmentManager.beginTransaction().replace(R.id.batch_tab_container, noCourse).commitNow()
        noCourse.openCreateClass()
        assertEquals(screen.getString(R.string.please_add_course_subject), ShadowToast.getTextOfLatestToast())
        // Neither refusal may start an activity.
        assertEquals(null, nextStarted(screen))
    }

    /** The list's rows laid out, so that they can be tapped. */
    private fun laidOut(list: RecyclerView, width: Int = 1000): RecyclerView = list.apply {
        // An exact width with a 0 (unspecified) height spec, then a 3000-pixel-tall layout, so
        // rows within that height get view holders.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, width, 3000)
    }

    /**
     * Tutor view: today's class shows first, and tapping yesterday in the date strip shows its
     * class, whose attendance is then saved for that date.
     */
    @Test
    fun tutorSeesTodaysClassesAndMarksADayTappedInTheStrip() = loggedIn("9000000001") { backend, home ->
        val today = LocalDate.now()
        val classes = table(backend).getAsJsonArray("classes")
        // DayOfWeek runs from 1 (Monday) to 7 (Sunday), so % 7 turns Sunday into 0 and Wednesday
        // into 3. Class 0 is placed today and class 1 yesterday.
        classes[0].asJsonObject.addProperty("day", today.dayOfWeek.value % 7)
        classes[1].asJsonObject.addProperty("day", today.minusDays(1).dayOfWeek.value % 7)
        TestApp.openTab(home, "Batches")
        await { count(home.findViewById(R.id.batch_recycler_view)) == 2 }
        // Batch order is not assumed, so the card is found by name among the first two rows.
        val batches = laidOut(home.findViewById(R.id.batch_recycler_view))
        (0..1).map { batches.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.tv_batch_name).text == "Mathematics Class 10" }.findViewById<View>(R.id.card_batch).performClick()
        val screen = TestApp.next(home) as BatchDetailsActivity
        await { screen.findViewById<TabLayout>(R.id.tabs).tabCount == 3 }

        screen.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        val attendance = tab<AttendanceFragment2>(screen)
        // The attendance tab's co-owner settings must allow attendance.
        assertEquals(1, attendance.coownerSettings!!.attendancePermission)
        val events = attendance.requireView().findViewById<RecyclerView>(R.id.rv_events)
        fun subject() = laidOut(events).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvHeading).text.toString()
        await { count(events) == 1 }
        // Today's single class is the first event.
        assertEquals("Algebra", subject())

        val strip = laidOut(attendance.requireView().findViewById(R.id.rv_date_select))
        // The strip's second-to-last date is tapped; the saved record shows it is yesterday, whose
        // class is Geometry.
        strip.scrollToPosition(count(strip) - 2)
        laidOut(strip).findViewHolderForAdapterPosition(count(strip) - 2)!!.itemView.performClick()
        await { count(events) == 1 && subject() == "Geometry" }
        events.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping the event opens the marking screen, and saving writes a record for that date and
        // class 802.
        val marking = TestApp.next(screen)
        assertEquals(AttendanceActivity::class.java, marking.javaClass)
        marking.findViewById<View>(R.id.btn_save_attendance).performClick()
        await { marking.isFinishing }
        val record = table(backend).getAsJsonArray("attendance")[0].asJsonObject
        assertEquals(today.minusDays(1).toString(), record.get("date").asString)
        assertEquals(802, record.get("classId").asInt)
    }

    /** A student's batch opened with a stale access token shows the batch once the token is refreshed and the call retried. */
    @Test
    fun aStudentsBatchIsShownAfterAStaleTokenIsRefreshed() = loggedIn("9000000002") { _, home ->
        dataManager.setAccessToken("expired")
        val screen = TestApp.deeplink(home, "SCREEN_BATCH_DETAILS", "MATH10") as StudentBatchDetailsActivity
        await { screen.findViewById<TextView>(R.id.tv_batch_name).text.toString() == "Mathematics Class 10" }
        // The stored token must differ from the stale one.
        assertNotEquals("expired", dataManager.accessToken)
    }

    /**
     * Student view: a course's first Live item opens test stats, whose leaderboard is widened,
     * filtered to one batch and shared.
     */
    @Test
    fun studentNarrowsACourseTestsLeaderboardToABatchAndSharesIt() = loggedIn("9000000002") { _, home ->
        val course = StoreTest.coursePage(home, "Mechanics")
        // the course's Live tab, once its tabs are listed
        await { StoreTest.row(course, "Live") != null }
        StoreTest.row(course, "Live")!!.performClick()
        await { course.supportFragmentManager.fragments.any { it is LiveStreamFragment } }
        val live = course.supportFragmentManager.fragments.filterIsInstance<LiveStreamFragment>().single()
        val list = live.requireView().findViewById<RecyclerView>(R.id.rv_list)
        // The Live list must hold two rows before the first is tapped.
        await { count(list) == 2 }
        laidOut(list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val stats = TestApp.next(course) as StoreTestStatsActivity
        fun board() = stats.supportFragmentManager.findFragmentById(R.id.test_stats_container) as LeaderboardFragment
        fun ranks() = board().view?.findViewById<RecyclerView>(R.id.rv_leaderboard)
        await { count(ranks()) == 2 }
        stats.findViewById<View>(R.id.btn_view_all).performClick()
        // View all must lift the limit to -1 and still show both ranks.
        await { board().limit == -1 && count(ranks()) == 2 }

        board().requireView().findViewById<View>(R.id.tv_filters).performClick()
        val filter = ShadowDialog.getLatestDialog()
        val heading = filter.findViewById<TextView>(R.id.tv_heading)
        // Select all puts the count of both batches in the heading, and clear all removes it.
        filter.findViewById<View>(R.id.tv_select_all).performClick()
        assertEquals("Filters (2)", heading.text.toString())
        filter.findViewById<View>(R.id.tv_clear_all).performClick()
        assertEquals("Filters", heading.text.toString())
        // Picking row 1 of the 500-wide batch list leaves batch 502 as the only filter, narrowing
        // the board to one rank.
        laidOut(filter.findViewById(R.id.rv_batches), 500).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        filter.findViewById<View>(R.id.btn_apply_payment_filter).performClick()
        await { count(ranks()) == 1 }
        assertEquals(setOf(502), board().selectedBatchIds)

        stats.findViewById<View>(R.id.btn_share).performClick()
        // The share must target the asserted package, with the top rank as text and an attached
        // stream.
        val shared = nextStarted(stats)
        assertEquals("com.whatsapp", shared.`package`)
        assertEquals("Top of Algebra quiz: Kiran Kumar", shared.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(shared.hasExtra(Intent.EXTRA_STREAM))
    }

    /**
     * Student view: the tests tab offers an attempt only on the ongoing test, opens its
     * leaderboard, and hides the attempt once none are left.
     */
    @Test
    fun studentSeesTheTestsAttemptsAndALeaderboard() = signedIn(STUDENT) { backend ->
        val screen = Robolectric.buildActivity(StudentBatchDetailsActivity::class.java,
            Intent().putExtra("PARAM_BATCH_CODE", "MATH10")).setup().get()
        await { screen.findViewById<TextView>(R.id.tv_batch_name).text.isNotEmpty() }
        // Four rows are listed. Row 1 is the ongoing test, attemptable with 2 attempts left; row 3
        // offers no attempt.
        await { (screen.supportFragmentManager.findFragmentById(R.id.batch_tab_container) as? BatchTestsFragment)?.view?.let { count(it as RecyclerView) } == 4 }
        val list = screen.supportFragmentManager.findFragmentById(R.id.batch_tab_container)!!.view as RecyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1000, 3000)
        val ongoing = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(View.VISIBLE, ongoing.findViewById<View>(R.id.btnAttemptTest).visibility)
        assertTrue(ongoing.findViewById<TextView>(R.id.tvAttemptsLeft).text.startsWith("* 2 "))
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.btnAttemptTest).visibility)

        // Tapping the row replaces the tests with a leaderboard on the back stack.
        ongoing.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val board = screen.supportFragmentManager.findFragmentById(R.id.batch_tab_container) as LeaderboardFragment
        await { count(board.view?.findViewById(R.id.rv_leaderboard)) == 1 }

        // With no attempts left in the backend, going back recreates the tests view, which fetches
        // the tests again.
        table(backend).getAsJsonArray("tests")[0].asJsonObject.addProperty("numberOfAttempts", 0)
        board.parentFragmentManager.popBackStackImmediate()
        val tests = screen.supportFragmentManager.findFragmentById(R.id.batch_tab_container)!!
        val reloaded = tests.view as RecyclerView
        // Measured and laid out on each check, since the reloaded rows arrive after the fetch.
        await {
            reloaded.measure(0, 0)
            reloaded.layout(0, 0, 1000, 3000)
            reloaded.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.btnAttemptTest)?.visibility == View.GONE
        }
    }
}
