/*
 * Checks the ASSIGNMENT_STATUS deep link from three logins against a backend that runs in the test
 * process, confirming that each login gets its own screen for one homework. Each test logs in
 * through TestApp.login and opens the screen with status(). It then calls waitFor until the info
 * text, which loads asynchronously, reaches the expected value, and only then asserts. The tutor
 * test also reads the backend's homework table, so the approval has to be stored and not only
 * shown. The parent test picks a child on the home screen before opening the link, because the
 * status screen follows that pick.
 */
package app.homework

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.ui.common.videostore.StoreScreen
import co.classplus.app.ui.parent.home.ParentHomeActivity
import co.classplus.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.classplus.app.ui.tutor.batchdetails.homework.studenthw.StudentHwActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.TestApp.waitFor
import co.sansa.opszl.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** ASSIGNMENT_STATUS: one student's homework, for the tutor (with its approval) and for the student or a parent. */
@RunWith(RobolectricTestRunner::class)
class StudentHomeworkTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own backend; stop()
     * shuts it down afterwards.
     */
    private val backend: BackendServer = TestApp.backend()

    /**
     * Runs after every test, whether it passed or failed, so the backend created for this instance
     * does not outlive it.
     */
    @After
    fun stop() = backend.stop()

    /**
     * The cast to StoreScreen lets the tests read info and titleView whatever concrete activity a
     * role is sent to. If the link opens some other screen, the cast throws ClassCastException.
     * The homework and batch ids are passed through as given.
     */
    private fun status(home: Activity, homeworkId: String, batchId: String) = TestApp.deeplink(home, "ASSIGNMENT_STATUS", homeworkId, batchId, "301") as StoreScreen

    /** The tutor sees Ravi's submitted homework and approves it. */
    @Test
    fun tutorApprovesAStudentsSubmittedHomework() {
        // The second cast also asserts that the tutor's login lands on StudentHwActivity.
        val screen = status(TestApp.login(backend, "9000000001"), "11", "1") as StudentHwActivity
        // The info text is "name: file count, status", so this wait fails if the name, the file
        // count or the status is wrong.
        waitFor { screen.info.text.toString() == "Ravi Kumar: 2 files, submitted" }
        assertEquals("Algebra worksheet", screen.titleView.text.toString())
        // store_action1 approves the submission. The screen then reloads to "approved" and hides
        // the button.
        screen.findViewById<View>(R.id.store_action1).performClick()
        waitFor { screen.info.text.toString() == "Ravi Kumar: 2 files, approved" }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.store_action1).visibility)
        // Reads the first homework's first submission straight from the backend store, which
        // proves the approval was saved.
        val ravi = backend.store.table("homework").asJsonObject.getAsJsonArray("homeworks")[0].asJsonObject.getAsJsonArray("submissions")[0].asJsonObject
        assertEquals("approved", ravi.get("status").asString)
    }

    /** The student sees the homework with the own submission's status. */
    @Test
    fun studentSeesTheHomeworkAndTheOwnSubmission() {
        // The same link and ids under the student's login must open StudentHomeworkDetailActivity
        // instead.
        val screen = status(TestApp.login(backend, "9000000002"), "11", "1") as StudentHomeworkDetailActivity
        waitFor { screen.info.text.toString() == "Ravi Kumar: 2 files, submitted" }
        assertEquals("Algebra worksheet", screen.titleView.text.toString())
        // The description is read from the list's first child directly, so that child must already
        // exist as a TextView.
        assertEquals("Solve the ten equations on page 12.", (screen.list.getChildAt(0) as TextView).text.toString())
    }

    /** A parent sees the homework of the child picked on the home, who hasn't submitted it. */
    @Test
    fun parentSeesThePickedChildsHomework() {
        val home = TestApp.login(backend, "9000000003")
        // The child picker is opened through the options menu item, the way a user would open it.
        shadowOf(home).clickMenuItem(R.id.menu_select_child)
        val children = (home as ParentHomeActivity).childDialog!!.findViewById<RecyclerView>(R.id.rv_list)!!
        // Without a measure and a layout pass the RecyclerView creates no child views, and
        // getChildAt would return null.
        children.measure(0, 0)
        children.layout(0, 0, 500, 500)
        children.getChildAt(1).performClick()
        // Homework 12 of batch 2 is the one the picked child has not submitted, so the info text
        // shows "Not submitted yet".
        val screen = status(home, "12", "2")
        waitFor { screen.info.text.toString() == "Not submitted yet" }
        assertEquals("Motion problems", screen.titleView.text.toString())
    }
}
