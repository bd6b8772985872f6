/*
 * Tests the Performance and Assignments tabs of the profile screen, opened straight on a tab
 * through EXTRA_TAB_NAME while logged in as the tutor. Each test waits for the tab's fragment and
 * opens the filter bottom sheet from the list's first row. It changes checkboxes, applies the
 * filter, and checks the filtered rows and the screen the chosen row starts. rows lays a list out
 * and returns every bound item view, which the tests cast to CheckBox or TextView.
 */
package app.profile

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.profile.ProfileTestSupport.STUDENT
import app.profile.ProfileTestSupport.TUTOR
import app.profile.ProfileTestSupport.loggedIn
import app.profile.ProfileTestSupport.waitFor
import app.ui.student.performance.PerformanceFragment
import app.ui.studentprofile.assignment.StudentAssignmentFragment
import co.classplus.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.classplus.app.ui.common.userprofile.UserProfileActivity
import co.classplus.app.ui.student.cms.web.CMSWebviewActivity
import co.sansa.opszl.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileTabsTest {
    /**
     * Both values go in as extras, and the tab name decides which fragment the tests then expect
     * in tab_container.
     */
    private fun openTab(userId: Int, name: String): UserProfileActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java)
            .putExtra(UserProfileActivity.EXTRA_USER_ID, userId.toString())
            .putExtra(UserProfileActivity.EXTRA_TAB_NAME, name)
        return Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get()
    }

    /**
     * Lays out at 1000 by 3000 so every row binds; !! fails at once if a row has no holder.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** A student's tests in the Performance tab, filtered to a batch's online tests; an online test opens its solution. */
    @Test
    fun performanceTabFiltersTheStudentsTests() {
        val server = loggedIn(TUTOR)
        val activity = openTab(STUDENT, "Performance")
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.tab_container) is PerformanceFragment }
        val tab = activity.supportFragmentManager.findFragmentById(R.id.tab_container) as PerformanceFragment
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Four rows, the first being the filter row that opens the sheet when clicked.
        waitFor { list.adapter?.itemCount == 4 } // the filter row and three tests
        rows(list)[0].performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val batches = sheet.findViewById<RecyclerView>(R.id.rv_Batches)!!
        waitFor { batches.adapter?.itemCount == 2 }
        // With no batch chosen, select all ticks every batch. The looper is idled so the adapter
        // rebinds before the checkboxes are read.
        sheet.findViewById<View>(R.id.tv_select_all)!!.performClick() // nothing chosen yet: all are
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, true), rows(batches).map { (it as CheckBox).isChecked })
        (rows(batches)[1] as CheckBox).isChecked = false
        sheet.findViewById<CheckBox>(R.id.chk_onlinetest)!!.isChecked = true
        sheet.findViewById<View>(R.id.btn_apply_payment_filter)!!.performClick()
        waitFor { list.adapter?.itemCount == 2 }
        // After the filter is applied, the four rows become two: the filter row, now reading
        // "Filters applied", and the one matching test.
        assertEquals(listOf("Filters applied", "Algebra unit test · 18/20"), rows(list).map { (it as TextView).text.toString() })
        rows(list)[1].performClick()
        val solution = shadowOf(activity).nextStartedActivity
        assertEquals(CMSWebviewActivity::class.java.name, solution.component!!.className)
        // An online test opens CMSWebviewActivity with its solution URL in PARAM_CMS_URL.
        assertEquals("https://example.invalid/solutions/1", solution.getStringExtra("PARAM_CMS_URL"))
        server.stop()
    }

    /** A student's assignments, filtered to a batch (kept when the sheet reopens); an assignment opens its homework. */
    @Test
    fun assignmentsTabFiltersAndOpensAnAssignment() {
        val server = loggedIn(TUTOR)
        val activity = openTab(STUDENT, "Assignments")
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.tab_container) is StudentAssignmentFragment }
        val tab = activity.supportFragmentManager.findFragmentById(R.id.tab_container) as StudentAssignmentFragment
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rv_assignment)
        // Three rows: the filter row and two assignments.
        waitFor { list.adapter?.itemCount == 3 } // the filter row and two assignments
        rows(list)[0].performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val courses = sheet.findViewById<RecyclerView>(R.id.rv_courses)!!
        waitFor { courses.adapter?.itemCount == 1 }
        (rows(courses)[0] as CheckBox).isChecked = true
        sheet.findViewById<View>(R.id.btn_apply_payment_filter)!!.performClick()
        // Choosing the only course leaves just the filter row, so the count drops from 3 to 1.
        waitFor { list.adapter?.itemCount == 1 } // no assignment is a course's
        // Reopening the same sheet instance shows the course still ticked, so a chosen filter
        // survives a reopen.
        sheet.show()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), rows(courses).map { (it as CheckBox).isChecked })
        (rows(courses)[0] as CheckBox).isChecked = false
        val batches = sheet.findViewById<RecyclerView>(R.id.rv_Batches)!!
        (rows(batches)[1] as CheckBox).isChecked = true
        sheet.findViewById<View>(R.id.btn_apply_payment_filter)!!.performClick()
        // The filter row plus the one assignment in that batch.
        waitFor { list.adapter?.itemCount == 2 }
        assertEquals("Lab report: refraction", (rows(list)[1] as TextView).text.toString())
        rows(list)[1].performClick()
        val homework = shadowOf(activity).nextStartedActivity
        assertEquals(HomeworkDetailActivity::class.java.name, homework.component!!.className)
        // The homework id is read as an int with a default of 0, so a missing extra shows up as 0
        // against 12.
        assertEquals(12, homework.getIntExtra("PARAM_HOMEWORK_ID", 0))
        server.stop()
    }
}
