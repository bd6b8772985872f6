package app.homework

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.profile.ProfileTestSupport.TUTOR
import app.profile.ProfileTestSupport.loggedIn
import app.profile.ProfileTestSupport.waitFor
import co.classplus.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.sansa.opszl.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeworkApprovalTest {
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** J53: all the submitted students but one get their homework approved; the submitted list then holds only that one. */
    @Test
    fun submittedHomeworkIsApprovedInBulk() {
        val server = loggedIn(TUTOR)
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeworkDetailActivity::class.java)
            .putExtra("PARAM_HOMEWORK_ID", 11).putExtra("PARAM_BATCH_ID", 1).putExtra("PARAM_BATCH_CODE", "MATH10")
        val activity = Robolectric.buildActivity(HomeworkDetailActivity::class.java, intent).setup().get()
        val students = activity.findViewById<RecyclerView>(R.id.rv_students)
        waitFor { students.adapter!!.itemCount == 3 }
        assertEquals("2 answers", rows(students)[0].findViewById<TextView>(R.id.tv_answers).text.toString())

        activity.findViewById<View>(R.id.btn_approve).performClick() // nobody chosen: nothing is sent
        assertEquals(activity.getString(R.string.select_students_to_approve), ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.cb_select_all).performClick()
        assertEquals(listOf(true, true, true), rows(students).map { it.findViewById<CheckBox>(R.id.cb_selection).isChecked })
        rows(students)[1].performClick() // all but Priya
        assertEquals(false, activity.findViewById<CheckBox>(R.id.cb_select_all).isChecked)
        activity.findViewById<View>(R.id.btn_approve).performClick()
        waitFor { students.adapter!!.itemCount == 1 }
        assertEquals("Priya Singh", rows(students)[0].findViewById<TextView>(R.id.tv_name).text.toString())
        val statuses = server.store.table("homework").asJsonObject.getAsJsonArray("homeworks")[0].asJsonObject
            .getAsJsonArray("submissions").map { it.asJsonObject.get("status").asString }
        assertEquals(listOf("approved", "submitted", "approved", "approved"), statuses)

        val filters = activity.findViewById<RecyclerView>(R.id.rv_status_filter)
        (rows(filters)[1] as RadioButton).performClick() // all the batch's students
        waitFor { rows(students).map { it.findViewById<TextView>(R.id.tv_name).text.toString() } == listOf("Ravi Kumar") }
        server.stop()
    }
}
