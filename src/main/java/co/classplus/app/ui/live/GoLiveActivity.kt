/*
 * Runs a live class through a LiveSessionViewModel built by the application component's factory.
 * The buttons call the view model, and the observers react. The create response's status is shown.
 * Each baseStatus value opens LiveSessionActivity. sessionEndStatus closes the screen. Errors
 * replace the status text. For a tutor, the course's students are loaded into a LiveRowsAdapter;
 * tapping a row fetches that student's tabs, and the resulting metaData puts their name on screen.
 * Only a tutor has start and end enabled.
 */
package co.classplus.app.ui.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.AppConstants
import app.live.session.LiveSessionViewModel
import app.live.ui.LiveRowsAdapter
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.StudentBaseModel
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.sansa.opszl.R

/**
 * A live class of a course: the tutor schedules it (a student signs up), starts it (then the
 * session opens) and ends it; the course's students are listed, and a tap shows one's profile.
 */
class GoLiveActivity : BaseActivity() {
    private lateinit var viewModel: LiveSessionViewModel
    /**
     * Replaced whole by studentsList. The adapter reads it through its lambda each time, so
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private var students: List<StudentBaseModel> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_live)
        val component = (application as ClassplusApplication).applicationComponent
        viewModel = ViewModelProvider(this, component.viewModelFactory).get(LiveSessionViewModel::class.java)
        val isTutor = intent.getBooleanExtra("PARAM_IS_TUTOR", false)
        // A missing or non-numeric session id becomes 0, and it goes back to LiveSessionActivity
        // as text.
        val sessionId = intent.getStringExtra("PARAM_SESSION_ID")?.toIntOrNull() ?: 0
        val status = findViewById<TextView>(R.id.tv_go_live_status)
        // Row labels are read lazily from students, with a blank label for a null name. The click
        // index picks the student whose id goes to fetchTabs.
        val adapter = LiveRowsAdapter({ students.map { it.name.orEmpty() } }) { viewModel.fetchTabs(students[it].id) }
        val list = findViewById<RecyclerView>(R.id.rv_go_live_students)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        viewModel.createLiveSessionResponse.observe(this) { status.text = it.data?.get("status")?.asString }
        viewModel.baseStatus.observe(this) {
            status.text = it
            // Every baseStatus emission starts a new LiveSessionActivity, with this class's name
            // as the source.
            startActivity(LiveSessionActivity.createLiveIntent(this, isTutor, sessionId.toString(), true, null, javaClass.name))
        }
        viewModel.sessionEndStatus.observe(this) {
            status.text = it
            finish()
        }
        viewModel.errorMessage.observe(this) { status.text = it }
        viewModel.studentsList.observe(this) {
            students = it
            adapter.notifyDataSetChanged()
        }
        viewModel.metaData.observe(this) { findViewById<TextView>(R.id.tv_go_live_student).text = it.name }

        // Scheduling is open to anyone; isTutor travels with the request.
        findViewById<Button>(R.id.btn_go_live_schedule).setOnClickListener { viewModel.createOrUpdateLiveSession(sessionId, isTutor, null) }
        val start = findViewById<Button>(R.id.btn_go_live_start)
        val end = findViewById<Button>(R.id.btn_go_live_end)
        start.isEnabled = isTutor
        end.isEnabled = isTutor
        start.setOnClickListener { viewModel.fetchSessionStatus(sessionId) }
        end.setOnClickListener { viewModel.endLiveSession(sessionId, 1) }
        // PARAM_ID was put as an Int?, so it is read back as Serializable and cast; a missing or
        // null value gives -1. Only a tutor loads students, so a student's list stays empty.
        if (isTutor) viewModel.loadStudentsForType(AppConstants.LiveType.COURSE.value, intent.getSerializableExtra("PARAM_ID") as? Int ?: -1, null)
    }

    companion object {
        /** A live class going on now: the batch or course id, the session id and whether the user is its tutor. */
        fun createLiveIntent(context: Context, id: Int?, isLive: Boolean, sessionId: String?, isTutor: Boolean): Intent =
            Intent(context, GoLiveActivity::class.java).putExtra("PARAM_ID", id).putExtra("PARAM_IS_LIVE", isLive)
                .putExtra("PARAM_SESSION_ID", sessionId).putExtra("PARAM_IS_TUTOR", isTutor)

        /** A scheduled live class whose start time has come. */
        fun createScheduledIntent(context: Context, id: Int?, isLive: Boolean, sessionId: String?, isTutor: Boolean, isRecorded: Boolean): Intent =
            createLiveIntent(context, id, isLive, sessionId, isTutor).putExtra("PARAM_IS_SCHEDULED", true).putExtra("PARAM_IS_RECORDED", isRecorded)
    }
}
