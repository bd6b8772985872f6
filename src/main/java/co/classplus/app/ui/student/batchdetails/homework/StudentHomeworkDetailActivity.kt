package co.classplus.app.ui.student.batchdetails.homework

import android.os.Bundle
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R
import io.reactivex.disposables.CompositeDisposable

/**
 * A homework (ASSIGNMENT_STATUS for a student or parent: PARAM_HOMEWORK_ID) with the student's own submission and
 * its status; a parent sees the child picked on the home.
 */
class StudentHomeworkDetailActivity : StoreScreen() {
    private val calls = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val studentId = dataManager.selectedStudentId.takeIf { it != -1 }
        calls.add(dataManager.getStudentHomeworkDetail(dataManager.accessToken, intent.getIntExtra("PARAM_HOMEWORK_ID", -1), studentId)
            .subscribeOn(schedulers.io()).observeOn(schedulers.ui())
            .subscribe({ response ->
                val detail = response.data ?: return@subscribe
                titleView.text = detail.title
                info.text = if (detail.status == null) getString(R.string.homework_not_submitted)
                else getString(R.string.homework_submission, detail.name, detail.attachments, detail.status)
                row(detail.description.orEmpty())
            }, { showToast((it as? RetrofitException)?.errorMessage ?: getString(R.string.base_api_error)) }))
    }

    override fun onDestroy() {
        calls.dispose()
        super.onDestroy()
    }
}
