/*
 * Opens HomeworkDetailActivity through the ASSIGNMENT_DETAILS deeplink from a tutor's home and
 * checks its list of students. The checks cover paging on scroll, search by name, selection with
 * select-all, and bulk approval with an SMS. The backend's homework table is extended before login
 * and read back after approving. rows lays the list out tall so every row has a view, names reads
 * each row's tv_name, and waitFor polls until asynchronous loads change the adapter.
 */
package app.homework

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.TestApp.waitFor
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeworkApprovalTest {
    private fun rows(list: RecyclerView): List<View> {
        // A 10000 px tall layout gives every adapter position a view holder to read.
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.tv_name).text.toString() }

    /**
     * From the home's ASSIGNMENT_DETAILS deeplink: the submitted students are found by name and paged on scroll;
     * all but one get their homework approved with an SMS; the submitted list then holds only that one.
     */
    @Test
    fun submittedHomeworkIsSearchedPagedAndApprovedInBulk() {
        val server = TestApp.backend()
        // Submissions of the first homework. Twenty submitted students, ids 401 to 420, are
        // appended to those already stored.
        val submissions = server.store.table("homework").asJsonObject.getAsJsonArray("homeworks")[0].asJsonObject.getAsJsonArray("submissions")
        for (i in 1..20) submissions.add(JsonObject().apply {
            addProperty("studentId", 400 + i); addProperty("name", "Student $i"); addProperty("status", "submitted"); addProperty("attachments", 1)
        })
        val home = TestApp.login(server, "9000000001")
        DeeplinkRouter.handleDeeplink(home, DeeplinkModel().apply { screen = "ASSIGNMENT_DETAILS"; paramOne = "11"; paramTwo = "1"; paramThree = "MATH10" })
        val activity = TestApp.next(home) as HomeworkDetailActivity
        val students = activity.findViewById<RecyclerView>(R.id.rv_students)
        waitFor { students.adapter!!.itemCount == 20 } // the first page of 21
        students.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        students.layout(0, 0, 1000, 300)
        // The exact 1000x300 size above makes the list shorter than its rows, so the scroll
        // reaches the end and loads the 21st row.
        students.scrollBy(0, 100_000) // to the last row: the next page
        waitFor { students.adapter!!.itemCount == 21 }
        // The first row shows its answer count as "2 answers".
        assertEquals("2 answers", rows(students)[0].findViewById<TextView>(R.id.tv_answers).text.toString())

        val search = activity.findViewById<EditText>(R.id.et_search)
        search.setText("ravi")
        waitFor { names(students) == listOf("Ravi Kumar") }
        search.setText("")
        // Clearing the search reloads the first page of 20, not the 21 rows shown before.
        waitFor { students.adapter!!.itemCount == 20 }

        // With nobody chosen, approving only shows a toast.
        activity.findViewById<View>(R.id.btn_approve).performClick() // nobody chosen: nothing is sent
        assertEquals(activity.getString(R.string.select_students_to_approve), ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.cb_select_all).performClick()
        assertEquals(true, rows(students).all { it.findViewById<CheckBox>(R.id.cb_selection).isChecked })
        rows(students)[1].performClick() // all but Student 1
        // Unchecking one row also clears select-all, since not every row is chosen any more.
        assertEquals(false, activity.findViewById<CheckBox>(R.id.cb_select_all).isChecked)
        // The SMS box is turned on before approving, so the server marks each approved submission
        // with smsSent.
        activity.findViewById<View>(R.id.cb_send_sms).performClick()
        activity.findViewById<View>(R.id.btn_approve).performClick()
        waitFor { names(students) == listOf("Student 1") }
        val sent = submissions.map { it.asJsonObject }.filter { it.has("smsSent") }.map { it.get("studentId").asInt }
        // Ids are read in stored order: 301, then 402 to 420. 401, Student 1, was unchecked and is
        // the only one left in the submitted list.
        assertEquals(listOf(301) + (402..420), sent)

        val filters = activity.findViewById<RecyclerView>(R.id.rv_status_filter)
        (rows(filters)[1] as RadioButton).performClick() // all the batch's students
        waitFor { names(students) == listOf("Ravi Kumar") }
        // This class has no @After hook, so the server is stopped at the end of the test.
        server.stop()
    }
}
