/*
 * Shows a homework's students in a searchable list that loads page by page, and sends a bulk
 * approval for the students picked in it. A status filter switches the list between two sources.
 * onCreate builds the presenter from the application component and wires the scroll, search,
 * select-all and filter listeners. It then selects filter position 0, the only step in onCreate
 * that can lead to a first load. Every load goes through load(), which reads the filter position
 * and the trimmed search text. The presenter answers through showStudentList or
 * showHomeworkStudents. Both pass their rows to show(), which replaces the rows on a refresh and
 * appends them otherwise.
 */
package co.classplus.app.ui.tutor.batchdetails.homework.detail

import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.homework.ui.filter.StatusFilterAdapter
import app.homework.ui.student.StudentSelectionAdapter
import app.homework.ui.student.StudentSelectionPresenter
import app.homework.ui.student.StudentSelectionView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.StudentBaseModel
import co.classplus.app.data.model.homework.AssignmentStudentDetailsModel
import co.classplus.app.data.model.homework.StatusFilterModel
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R

/**
 * A homework's students (PARAM_HOMEWORK_ID of the batch PARAM_BATCH_CODE): those who submitted it,
 * or all the batch's (the status filter), found by name and paged on scroll; the chosen ones, or all
 * but some, get their homework approved (with an SMS when ticked), and the submitted list reloads.
 */
class HomeworkDetailActivity : BaseActivity(), StudentSelectionView, StatusFilterAdapter.FilterListener,
    StudentSelectionAdapter.OnSelectionChangedListener {
    /**
     * Created in onCreate and detached in onDestroy. Other classes can read it, but only this
     * activity can set it.
     */
    lateinit var studentPresenter: StudentSelectionPresenter<StudentSelectionView>
        private set
    /**
     * Holds the rows and the selection state (selectedIds, deselectedIds, selectAllMode) that
     * approve() sends.
     */
    val adapter = StudentSelectionAdapter(ArrayList())
    /**
     * Its selectedPosition decides the source of every load: 0 is the submitted students, any
     * other position is the batch's students.
     */
    private lateinit var statusAdapter: StatusFilterAdapter
    private lateinit var selectAll: CheckBox
    private lateinit var search: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework_detail)
        val component = (application as ClassplusApplication).applicationComponent
        studentPresenter = StudentSelectionPresenter(component.dataManager, component.schedulerProvider, component.compositeDisposable)
        studentPresenter.attachView(this)
        adapter.listener = this
        val students = findViewById<RecyclerView>(R.id.rv_students)
        students.adapter = adapter
        // the next page once the last row shows
        students.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cast expects rv_students to have a LinearLayoutManager. With 20 rows, the
                // next page is asked for once position 19 shows. The isLoading check stops further
                // scrolling from firing repeated requests.
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (last >= adapter.itemCount - 1 && !studentPresenter.isLoading() && studentPresenter.hasMorePages())
                    load(statusAdapter.selectedPosition, false)
            }
        })
        search = findViewById(R.id.et_search)
        // Each edit asks for page one of the current filter with the new text, so results start
        // again from the top.
        search.doAfterTextChanged { load(statusAdapter.selectedPosition, true) }
        selectAll = findViewById(R.id.cb_select_all)
        // By the time the click listener runs, the click has already toggled isChecked, so the
        // adapter gets the box's new state.
        selectAll.setOnClickListener { adapter.selectAll(selectAll.isChecked) }
        // The order of these two entries fixes the positions that load() tests: 0 is submitted
        // students, 1 is batch students.
        statusAdapter = StatusFilterAdapter(arrayListOf(StatusFilterModel(getString(R.string.submitted_students)),
            StatusFilterModel(getString(R.string.batch_students))), this)
        findViewById<RecyclerView>(R.id.rv_status_filter).adapter = statusAdapter
        findViewById<android.view.View>(R.id.btn_approve).setOnClickListener { approve() }
        // Done last, after every view and listener is in place, so the filter callback can safely
        // load.
        statusAdapter.selectPosition(0)
    }

    /**
     * Returns -1 when the extra is missing.
     */
    private fun homeworkId() = intent.getIntExtra("PARAM_HOMEWORK_ID", -1)

    override fun onFilterSelected(position: Int) = load(position, true)

    /** The first page (reset) or the next one of the filter's list, with the search text. */
    private fun load(position: Int, reset: Boolean) {
        val query = search.text.toString().trim()
        // Position 0 queries by homework id. Any other position queries by batch code, and a
        // missing code becomes an empty string. reset true asks for the first page.
        if (position == 0) studentPresenter.fetchHomeworkStudents(homeworkId(), reset, query)
        else studentPresenter.fetchStudentsByBatch(intent.getStringExtra("PARAM_BATCH_CODE").orEmpty(), reset, query)
    }

    /** Approves the chosen students' homework; with none chosen it says so and sends nothing. */
    fun approve() {
        // In select-all mode an empty selectedIds is allowed, because deselectedIds then names the
        // exceptions. The id lists are copied into new ArrayLists. The SMS tick is sent as 1 or 0.
        if (!adapter.selectAllMode && adapter.selectedIds.isEmpty()) {
            showErrorResource(R.string.select_students_to_approve)
            return
        }
        studentPresenter.approveHomework(homeworkId(), ArrayList(adapter.selectedIds), ArrayList(adapter.deselectedIds),
            adapter.selectAllMode, if (findViewById<CheckBox>(R.id.cb_send_sms).isChecked) 1 else 0)
    }

    override fun onSelectionStateChanged(allSelected: Boolean) {
        // Keeps the header box in step with the selection state the adapter reports.
        selectAll.isChecked = allSelected
    }

    private fun show(isRefreshing: Boolean, students: ArrayList<out StudentBaseModel>) {
        if (isRefreshing) adapter.setStudents(students) else adapter.addStudents(students)
    }

    override fun showStudentList(isRefreshing: Boolean, list: ArrayList<StudentBaseModel>) = show(isRefreshing, list)

    /**
     * A null model shows as an empty page, so on a refresh it clears the list.
     */
    override fun showHomeworkStudents(isRefreshing: Boolean, assignmentStudentDetailsModel: AssignmentStudentDetailsModel?) =
        show(isRefreshing, assignmentStudentDetailsModel?.students ?: ArrayList())

    override fun showApproveSuccess() {
        showToast(getString(R.string.homework_approved))
        // Clears the selection first, so ids from before the approval are not carried into the
        // reloaded list.
        adapter.selectAll(false)
        // Selects the filter that is already selected, to load its first page again.
        statusAdapter.selectPosition(statusAdapter.selectedPosition)
    }

    override fun onDestroy() {
        // The view is detached before super.onDestroy, so the presenter no longer holds this
        // activity.
        studentPresenter.detachView()
        super.onDestroy()
    }
}
