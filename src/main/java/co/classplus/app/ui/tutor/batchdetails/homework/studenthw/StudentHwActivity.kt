package co.classplus.app.ui.tutor.batchdetails.homework.studenthw

import android.os.Bundle
import android.view.View
import android.widget.Button
import co.classplus.app.data.model.homework.AssignmentStudentDetailModel
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R
import com.google.gson.JsonObject

/**
 * One student's homework (ASSIGNMENT_STATUS for a tutor: the homework PARAM_HW_ID, and PARAM_STUDENT_HW_ID, the
 * student whose submission it is): the homework, the student's submission and its status; a submitted one is
 * approved, as the homework's bulk approval does.
 */
class StudentHwActivity : StoreScreen() {
    /**
     * Both ids are read from the intent each time they are used; each is -1 when its extra is
     * missing.
     */
    private val homeworkId get() = intent.getIntExtra("PARAM_HW_ID", -1)
    private val studentId get() = intent.getIntExtra("PARAM_STUDENT_HW_ID", -1)
    private lateinit var approveButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays hidden until a loaded detail has the status "submitted".
        approveButton = action(1, R.string.approve_homework) { approve() }.apply { visibility = View.GONE }
        load()
    }

    private fun load() {
        call(dataManager.getHomeworkStudentDetail(dataManager.accessToken, homeworkId, studentId)) { show(it.data) }
    }

    private fun show(detail: AssignmentStudentDetailModel.AssignmentStudentDetail?) {
        // A null detail leaves the screen as it was.
        detail ?: return
        titleView.text = detail.title
        info.text = getString(R.string.homework_submission, detail.name, detail.attachments, detail.status)
        list.removeAllViews()
        row(detail.description.orEmpty())
        // Only the exact status "submitted" shows the button; the reload after approval hides it
        // again.
        approveButton.visibility = if (detail.status == "submitted") View.VISIBLE else View.GONE
    }

    private fun approve() {
        call(dataManager.updateHomeworkStatus(dataManager.accessToken, homeworkId, studentId, JsonObject().apply { addProperty("status", "approved") })) {
            showToast(getString(R.string.homework_approved))
            // Reloads so the new status and the button's visibility are shown.
            load()
        }
    }
}
