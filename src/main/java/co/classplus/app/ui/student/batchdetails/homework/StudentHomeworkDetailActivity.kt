package co.classplus.app.ui.student.batchdetails.homework

import android.os.Bundle
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R

/**
 * A homework (ASSIGNMENT_STATUS for a student or parent: PARAM_HOMEWORK_ID) with the student's own submission and
 * its status; a parent sees the child picked on the home.
 */
class StudentHomeworkDetailActivity : StoreScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 means no child is picked, so studentId is sent as null.
        val studentId = dataManager.selectedStudentId.takeIf { it != -1 }
        // A missing homework id is sent as -1.
        call(dataManager.getStudentHomeworkDetail(dataManager.accessToken, intent.getIntExtra("PARAM_HOMEWORK_ID", -1), studentId)) { response ->
            val detail = response.data ?: return@call
            titleView.text = detail.title
            // A null status means the student has not submitted.
            info.text = if (detail.status == null) getString(R.string.homework_not_submitted)
            else getString(R.string.homework_submission, detail.name, detail.attachments, detail.status)
            row(detail.description.orEmpty())
        }
    }
}
