/*
 * Marks attendance for one batch from a list of checkboxes, one per student, with every box ticked
 * to start. Save reads each box's tag and tick into a JSON list and sends it with the date and the
 * class id, either of which may be null. The request runs off the main thread. On success the
 * screen closes with RESULT_OK; on failure it shows the error and stays open. Pending requests are
 * disposed in onDestroy.
 */
package co.classplus.app.ui.tutor.attendance

import android.os.Bundle
import android.widget.CheckBox
import app.deeplink.DateUtils2
import co.classplus.app.data.model.batch.list.BatchList
import co.classplus.app.data.model.batch.overview.Timing
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_attendance.*

/**
 * Marks attendance for a class of a batch on a date (PARAM_EVENT, PARAM_DATE), or for the date
 * without a class (PARAM_NO_EVENT_ATTENDANCE): a box per student, ticked for present.
 */
class AttendanceActivity : BaseActivity() {
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance)
        // The batch extra is cast without a check, so it must be present. The event and the date
        // may be absent.
        val batch = intent.getSerializableExtra("param_batch_details") as BatchList
        val event = intent.getSerializableExtra("PARAM_EVENT") as? Timing
        val date = intent.getStringExtra("PARAM_DATE")
        // Joins whichever of the batch name, the subject and the date are present, with the date
        // turned from yyyy-MM-dd into dd MMM yyyy.
        tv_attendance_title.text = listOfNotNull(batch.name, event?.subjectName, date?.let { DateUtils2.formatDate(it, "yyyy-MM-dd", "dd MMM yyyy") }).joinToString(" · ")
        batch.students.forEach { student ->
            ll_students.addView(CheckBox(this).apply { text = student.name; tag = student.studentId; isChecked = true })
        }
        // Unless PARAM_CAN_TAKE_ATTENDANCE is true, the save button stays disabled.
        btn_save_attendance.isEnabled = intent.getBooleanExtra("PARAM_CAN_TAKE_ATTENDANCE", false)
        btn_save_attendance.setOnClickListener { save(batch.batchId, event, date) }
    }

    private fun save(batchId: Int, event: Timing?, date: String?) {
        val students = JsonArray()
        // Walks the boxes in the order they were added, giving one entry per student with present
        // set to 1 or 0.
        for (i in 0 until ll_students.childCount) {
            val box = ll_students.getChildAt(i) as CheckBox
            students.add(JsonObject().apply { addProperty("studentId", box.tag as Int); addProperty("present", if (box.isChecked) 1 else 0) })
        }
        val body = JsonObject().apply {
            // Gson stores a null value as JSON null, so with no event the body carries a null
            // classId, and a missing date is sent as null.
            addProperty("date", date)
            addProperty("classId", event?.id)
            add("students", students)
        }
        onLoadingStarted()
        // Runs on the io scheduler and handles the reply on the main thread, where the views are
        // changed. The subscription is kept so that onDestroy can dispose it.
        disposables.add(dataManager.markAttendanceBatch(dataManager.accessToken, batchId, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onLoadingFinished()
                showToast(it.message)
                // RESULT_OK tells the opener that attendance was saved.
                setResult(RESULT_OK)
                finish()
            }, {
                onLoadingFinished()
                // A RetrofitException's message is shown when it has one, otherwise the generic
                // API error. The screen stays open so the user can save again.
                showToast((it as? RetrofitException)?.errorMessage ?: getString(R.string.base_api_error))
            }))
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
