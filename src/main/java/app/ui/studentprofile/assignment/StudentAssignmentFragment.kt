/*
 * Shows a student's assignments in a swipe-to-refresh list and lets the viewer narrow them with a
 * bottom-sheet filter over date range, batches, courses and online/offline test type. Setup
 * injects the presenter, reads the current tab's filter keys to decide which sheet sections to
 * build, then asks the presenter for batches and courses, whose callbacks fill the two filter
 * adapters. Each filter keeps two layers of state: pending values held by the sheet widgets and
 * adapters while the sheet is open, and applied values in batchIds, courseIds, appliedFilterIds,
 * selectedRadioId and the date texts. Only Apply or a completed custom date range writes the
 * applied layer. Show listeners copy the applied state back into the adapters, the dismiss
 * listener restores the radio and checkboxes, and each applied change ends in
 * fetchFilteredAssignments, whose results come back through the view callbacks that switch between
 * the list and the empty state.
 */
package app.ui.studentprofile.assignment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import co.classplus.app.data.model.studentprofile.Assignment.AssignmentModel
import co.classplus.app.data.model.studentprofile.MetaData
import co.classplus.app.data.model.studentprofile.SubTabFilter
import co.classplus.app.data.model.studentprofile.Tab
import co.classplus.app.data.model.studentprofile.batch.BatchProgressModel
import co.classplus.app.data.model.studentprofile.course.CourseModel
import co.classplus.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.sansa.opszl.R
import kotlinx.android.synthetic.main.fragment_student_assignment.*
import app.data.analytics.EventTracker
import app.ui.student.picker.DatePickerFragment
import app.profile.base.BaseFragment
import app.deeplink.DeeplinkRouter
import app.deeplink.ErrorLogger
import app.deeplink.DateUtils2 as FilterTextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * Fragment for managing and displaying student assignments with various filters.
 * This fragment handles loading, filtering, and displaying assignment data for a student,
 * and supports multiple filter types including batches, courses, dates, and test types.
 */
class StudentAssignmentFragment : BaseFragment(), StudentAssignmentView, AssignmentAdapter.Listener {
    /**
     * Injected in attachPresenter, which setUp runs before anything else because every later step
     * and callback reaches the presenter.
     */
    @Inject
    lateinit var presenter: AssignmentPresenter<StudentAssignmentView>

    /**
     * Created near the end of setUp, after the filter sheet is built; until then every
     * updateFilterIndicator call goes through this null reference and has no effect.
     */
    private var assignmentAdapter: AssignmentAdapter? = null
    /**
     * Both filter adapters are created in setUp before setupFilterViews, because the section
     * setups bind them to their RecyclerViews and listeners.
     */
    private var batchesAdapter: FilterItemAdapter? = null
    private var coursesAdapter: FilterItemAdapter? = null

    /**
     * Root of the inflated filter sheet; every sheet widget below is looked up from it in
     * setupBottomSheet or the section setups.
     */
    private var bottomSheetView: View? = null
    private lateinit var filterBottomSheet: BottomSheetDialog
    /**
     * Callbacks run in insertion order on each show: "expand" is added first in setupBottomSheet,
     * then "courses" and "batches" as setupFilterViews builds those sections. Assigning an
     * existing key again, as a second setupBatchesList call does, replaces that callback in place
     * instead of adding another.
     */
    private val showListeners = linkedMapOf<String, (DialogInterface) -> Unit>()
    private var rgTimeGroup: RadioGroup? = null
    private var chkOfflineTest: CheckBox? = null
    private var chkOnlineTest: CheckBox? = null
    private var llTestType: LinearLayout? = null
    private var llDate: LinearLayout? = null

    private var tvHeading: TextView? = null
    var tvBatchesCount: TextView? = null
    var tvCoursesCount: TextView? = null
    private var btnClearAll: android.widget.Button? = null
    private var btnApply: android.widget.Button? = null
    private var ivClose: ImageView? = null

    private var rvBatches: RecyclerView? = null
    private var rvCourses: RecyclerView? = null
    private var tvBatchesViewMore: TextView? = null
    private var tvCoursesViewMore: TextView? = null

    /**
     * Mutable calendars reused by every date computation; they are created in setUp after
     * setupFilterViews, so the radio listener's safe calls skip them if it fires before that.
     */
    private var startDate: Calendar? = null
    private var endDate: Calendar? = null
    private var dateFormat: SimpleDateFormat? = null

    /**
     * Sections the current tab supports, keyed "Date", "Test", "Batches" and "Course"; only the
     * keys are read and every stored value is 1.
     */
    private var availableFilters: HashMap<String, Int>? = null
    /**
     * Set to false only by onAssignmentsEmpty; the refresh listener switches to the empty state
     * right away only after an empty result has been seen.
     */
    private var isInitialLoad = true
    // Authoritative filter state
    private val batchIds = hashSetOf<Int>()
    private val courseIds = hashSetOf<Int>()
    /**
     * Test-type ids: 1 for online and 2 for offline, as written by the checkbox listeners and
     * collectTestTypeFilters.
     */
    private val appliedFilterIds = hashSetOf<Int>() // Test types

    // Start Date and End Date will be represented as the startDateText and endDateText
    private var startDateText: String? = null
    /**
     * Only the custom range fills the end text; every preset leaves it null and sends just a start
     * text.
     */
    private var endDateText: String? = null

    // Saved radio selection of the date filter
    private var selectedRadioId = 0

    /**
     * Batch selection captured when the custom-range radio is clicked, so it survives the sheet
     * closing for the date pickers and is committed when the end date is chosen.
     */
    private val pendingBatchIds = hashSetOf<Int>()
    private val courseIdsSelected = hashSetOf<Int>()

    /**
     * Set by Clear All so that the next Apply wipes the applied state first; clearFilterState sets
     * it back to false.
     */
    var clearRequested = false

    /**
     * Test-type ids staged by the checkboxes while the sheet is open; Apply copies them into
     * appliedFilterIds, and the dismiss listener clears them before syncing the boxes to the
     * applied ids.
     */
    val pendingFilterIds = hashSetOf<Int>()

    @SuppressLint("SetTextI18n")
    private fun setupDateFilters() {
        llDate?.visibility = View.VISIBLE
        // Each preset recomputes its start text from the current time; for example "last 7 days"
        // moves startDate to seven days before now and formats it with dateFormat. The listener
        // also fires on programmatic check() calls, so restoring a preset recomputes it relative
        // to that moment. clearCheck delivers -1, which matches no branch and leaves the texts
        // unchanged.
        rgTimeGroup?.setOnCheckedChangeListener { _, i ->
            when (i) {
                // This option sends no date bounds, but its resource id is positive, so
                // hasActiveFilters still counts it as an active filter.
                R.id.radio_btn_zero -> {
                    startDateText = null
                    endDateText = null
                }

                R.id.radio_btn_one -> {
                    startDate?.timeInMillis = System.currentTimeMillis()
                    startDate?.add(Calendar.DAY_OF_YEAR, -7)
                    // endDate is moved to now, but no preset formats it, so only the start bound
                    // reaches the presenter.
                    endDate?.timeInMillis = System.currentTimeMillis()

                    startDateText = dateFormat?.format(startDate?.time)
                    endDateText = null
                }

                R.id.radio_btn_two -> {
                    startDate?.timeInMillis = System.currentTimeMillis()
                    startDate?.add(Calendar.DAY_OF_YEAR, -14)
                    endDate?.timeInMillis = System.currentTimeMillis()

                    startDateText = dateFormat?.format(startDate?.time)
                    endDateText = null
                }

                R.id.radio_btn_1_month -> {
                    startDate?.timeInMillis = System.currentTimeMillis()
                    startDate?.add(Calendar.DAY_OF_YEAR, -30)
                    endDate?.timeInMillis = System.currentTimeMillis()

                    startDateText = dateFormat?.format(startDate?.time)
                    endDateText = null
                }

                R.id.radio_btn_3_months -> {
                    startDate?.timeInMillis = System.currentTimeMillis()
                    startDate?.add(Calendar.DAY_OF_YEAR, -90)
                    endDate?.timeInMillis = System.currentTimeMillis()

                    startDateText = dateFormat?.format(startDate?.time)
                    endDateText = null
                }
            }
        }
        val radioButtonOne = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_one)
        val radioButtonTwo = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_two)
        val radioButtonCustomRange = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_three)
        val radioButtonOneMonth = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_1_month)
        val radioButtonThreeMonths = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_3_months)

        tvHeading?.text = getString(R.string.filter)
        radioButtonOne?.text = getString(R.string.last_7_days)
        radioButtonTwo?.text = getString(R.string.last_14_days)
        radioButtonOneMonth?.text = getString(R.string.last_1_month)
        radioButtonThreeMonths?.text = getString(R.string.last_3_months)
        radioButtonCustomRange?.text = getString(R.string.custom_date)

        // The custom option sets no texts itself; the pickers do. Dismissing the sheet runs the
        // dismiss listener, which returns the radio to the last saved option, and the custom id
        // becomes the saved one only when an end date is picked.
        radioButtonCustomRange?.setOnClickListener {
            // save batch state
            pendingBatchIds.clear()
            batchesAdapter?.getSelectedIds()?.let { pendingBatchIds.addAll(it) }

            showStartDatePicker(it.id)
            filterBottomSheet.dismiss()
        }

        // Any exception from restoring the saved selection is logged instead of propagating out of
        // setup.
        try {
            rgTimeGroup?.check(selectedRadioId)
        } catch (ex: Exception) {
            ErrorLogger.logError(ex)
        }
    }

    /**
     * Opens the first step of the custom range. The picker starts on today and is bounded from the
     * epoch to now. On confirmation it writes the chosen day into startDate, keeping its time of
     * day, and opens the end picker. id is the custom radio's view id, which is passed along to be
     * saved.
     */
    private fun showStartDatePicker(id: Int) {
        val startDateFrag = DatePickerFragment()
        startDateFrag.setTitle(getString(R.string.start_date))
        val today = Calendar.getInstance()
        val year = today.get(Calendar.YEAR)
        val month = today.get(Calendar.MONTH)
        val day = today.get(Calendar.DAY_OF_MONTH)
        startDateFrag.setDate(year, month, day)
        // minimum date can only be zero
        startDateFrag.setMinDate(0)
        startDateFrag.setMaxDate(System.currentTimeMillis())
        startDateFrag.setOnDateSetListener { year, month, dayOfMonth ->
            startDate?.set(Calendar.YEAR, year)
            startDate?.set(Calendar.MONTH, month)
            startDate?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            showEndDatePicker(id)
        }
        // Throws if the fragment is no longer attached, since fragmentManager is then null.
        startDateFrag.show(fragmentManager!!, DatePickerFragment.TAG)
    }

    /**
     * Second step of the custom range. Its minimum is startDate's instant, so the end date cannot
     * precede the start. Confirming formats both texts, saves the custom radio id, commits the
     * batch ids captured at the custom click, turns the indicator on and fetches. Course and
     * test-type selections keep their applied values on this path.
     */
    private fun showEndDatePicker(id: Int) {
        val endDateFrag = DatePickerFragment()
        endDateFrag.setTitle(getString(R.string.end_date))
        val today = Calendar.getInstance()
        val year = today.get(Calendar.YEAR)
        val month = today.get(Calendar.MONTH)
        val day = today.get(Calendar.DAY_OF_MONTH)
        endDateFrag.setDate(year, month, day)
        // end date cannot be before the chosen start date
        endDateFrag.setMinDate(startDate!!.timeInMillis)
        endDateFrag.setMaxDate(System.currentTimeMillis())
        endDateFrag.setOnDateSetListener { year, month, dayOfMonth ->
            endDate?.set(Calendar.YEAR, year)
            endDate?.set(Calendar.MONTH, month)
            endDate?.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            startDateText = dateFormat?.format(startDate?.time)
            endDateText = dateFormat?.format(endDate?.time)
            selectedRadioId = id
            batchIds.clear()
            batchIds.addAll(pendingBatchIds)
            updateFilterIndicator(true)
            fetchFilteredAssignments()
        }
        endDateFrag.show(fragmentManager!!, DatePickerFragment.TAG)
    }

    /**
     * Assignments without a deeplink do nothing on click.
     */
    override fun onAssignmentClick(assignmentModel: AssignmentModel) {
        val deeplinkModel = assignmentModel.deeplink
        if (deeplinkModel != null) {
            DeeplinkRouter.handleDeeplink(requireContext(), deeplinkModel)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onAssignmentsLoaded(batches: ArrayList<AssignmentModel>) {
        // A non-empty result shows the list and hides the empty view before the rows are handed to
        // the adapter; onAssignmentsRefreshed follows the same steps.
        toggleEmptyState(true)
        assignmentAdapter?.updateList(batches)
    }

    override fun onAssignmentsEmpty() {
        // Records that an empty result has been seen, then shows whichever empty-view variant
        // toggleEmptyState chooses.
        isInitialLoad = false
        toggleEmptyState(false)
        assignmentAdapter?.clearItems()
    }

    override fun reloadAssignments() {
        // Unfiltered fetch for the tab; a missing user id is sent as -1, and a missing tab throws.
        presenter.getAssignments(metaData()?.userId ?: -1, currentTab()!!.tabCategory)
        showProgress(true)
    }

    override fun onAssignmentsRefreshed(batches: ArrayList<AssignmentModel>) {
        toggleEmptyState(true)
        assignmentAdapter?.updateList(batches)
    }

    override fun showRefreshLoader() {
        // Switches the loader on only when it is not already spinning.
        if (swipe_refresh_layout.isRefreshing.not()) {
            swipe_refresh_layout.isRefreshing = true
        }
    }

    override fun hideRefreshLoader() {
        // The synthetic view reference is null once the fragment's view is gone, so a late
        // callback skips the loader.
        if (swipe_refresh_layout != null) {
            if (swipe_refresh_layout.isRefreshing) {
                swipe_refresh_layout.isRefreshing = false
            }
        }
    }

    /**
     * Marks which sheet sections exist by substring match on each filter key; for example, a key
     * "dateRange" adds "Date" and "batchIdColl" adds "Batches". A key containing several of the
     * substrings adds each one, and a null key throws.
     */
    private fun readAvailableFilters(it: ArrayList<SubTabFilter>) {
        // Mark filters inactive if no filters are present
        if (it.isEmpty()) {
            // In setUp this runs before assignmentAdapter exists, so it reaches no adapter; the
            // later call in setUp does. An empty list also leaves availableFilters empty, so only
            // the basic sheet is built.
            updateFilterIndicator(false)
            return
        }

        // read available filters
        it.forEach {
            if (it.key!!.contains("dateRange")) {
                availableFilters?.put("Date", 1)
            }
            if (it.key!!.contains("testType")) {
                availableFilters?.put("Test", 1)
            }
            if (it.key!!.contains("batchIdColl")) {
                availableFilters?.put("Batches", 1)
            }
            if (it.key!!.contains("courses")) {
                availableFilters?.put("Course", 1)
            }
        }
    }

    override fun onBatchesLoaded(batches: ArrayList<BatchProgressModel>) {
        // More than five batches show the view-more toggle: six shows it and five hides it.
        tvBatchesViewMore?.visibility = if (batches.size > 5) View.VISIBLE else View.GONE
        tvBatchesViewMore?.text = getString(R.string.view_more)

        val dtoList = batches.mapTo(ArrayList(batches.size)) {
            // Each batch becomes a sheet row built from its name and batch id; a null name throws.
            MyBottomSheetDTO(it.name!!, null, it.batchId)
        }

        batchesAdapter?.setItems(dtoList)
        // Every load makes the batch section visible and rebinds its listeners; the new show
        // callback replaces the earlier one under the same key.
        setupBatchesList()
    }

    override fun onCoursesLoaded(courses: ArrayList<CourseModel>) {
        // Same five-row threshold as batches; unlike batches, the course section is built only in
        // setupFilterViews and not again on load.
        tvCoursesViewMore?.visibility = if (courses.size > 5) View.VISIBLE else View.GONE
        tvCoursesViewMore?.text = getString(R.string.view_more)

        val dtoList = courses.mapTo(ArrayList(courses.size)) {
            MyBottomSheetDTO(it.name!!, null, it.id)
        }
        coursesAdapter?.setItems(dtoList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_student_assignment, container, false)
    }

    /**
     * Order matters here. The presenter is injected first, the filter adapters and
     * availableFilters must exist before setupFilterViews builds the sheet, and assignmentAdapter
     * comes last, so indicator updates before that point are dropped. Without a current tab it
     * returns before building any of this.
     */
    override fun setUp(view: View) {
        attachPresenter()

        if (currentTab() == null) return

        // Pull-to-refresh reloads the unfiltered list and wipes both the widget selections and the
        // applied filter state, so the next fetch and the next sheet start from nothing.
        swipe_refresh_layout.setOnRefreshListener {
            presenter.getAssignments(metaData()?.userId ?: -1, currentTab()!!.tabCategory)

            // Clear everything
            resetFilterSelections()
            clearFilterState()
            hasRefreshed = true

            updateFilterIndicator(false)
            if (!isInitialLoad) {
                toggleEmptyState(false)
            }
        }

        // Initialize the filter components
        batchesAdapter = FilterItemAdapter()
        coursesAdapter = FilterItemAdapter()

        availableFilters = hashMapOf()
        currentTab()?.filters?.let { readAvailableFilters(it) }
        // A tab with no filter list builds only the basic sheet.
        if (currentTab()?.filters == null) {
            updateFilterIndicator(false)
        }

        setupFilterViews()

        startDate = Calendar.getInstance()
        endDate = Calendar.getInstance()
        // The English locale keeps month names and digits in the formatted texts independent of
        // the device language.
        dateFormat = SimpleDateFormat(getString(R.string.date_format), Locale.ENGLISH)

        // The lambda given to the adapter opens the filter sheet, which setupFilterViews has
        // already built by this point.
        assignmentAdapter = AssignmentAdapter {
            showFilterSheet()
        }
        assignmentAdapter?.setListener(this)

        rv_assignment.layoutManager = LinearLayoutManager(requireContext())
        rv_assignment.adapter = assignmentAdapter

        // On a first load without connectivity, reloadAssignments requests the list and shows
        // progress.
        if (isFirstLoad && !isConnected()) {
            reloadAssignments()
        }

        // First indicator call that actually reaches the adapter; batches and courses are then
        // requested and arrive through onBatchesLoaded and onCoursesLoaded.
        updateFilterIndicator(false)
        loadAssignmentsTypeOne()
        loadAssignmentsTypeTwo()
    }

    /**
     * To inject presenter and attach view
     * It injects the presenter and attach it to the fragment
     */
    private fun attachPresenter() {
        component().inject(this)
        presenter.attach(this)
    }

    /**
     * Shows the filter bottom sheet
     * Tracks the filter click event
     * Shows the bottom sheet
     */
    private fun showFilterSheet() {
        trackEvent("ProfileAssignmentFilterClick")
        filterBottomSheet.show()
    }

    private fun trackEvent(eventName: String) {
        // Sends a single ACTION entry together with the viewer's user id, or -1 when metadata is
        // missing.
        EventTracker.track(
            requireContext(),
            HashMap<String, Any>().apply {
                this["ACTION"] = eventName
            },
            metaData()?.userId ?: -1
        )
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    private fun setupBatchesList() {
        // Throws if the sheet has not been inflated or lacks the batch section.
        bottomSheetView?.findViewById<LinearLayout>(R.id.batches_layout)!!.visibility = View.VISIBLE
        val tvSelectAll = bottomSheetView?.findViewById<TextView>(R.id.tv_select_all)

        // The label flips on isAllSelected, a flag shared with the course section, so toggling one
        // list changes which branch the other takes next. The adapter change is posted to the main
        // looper and runs after this click handler returns.
        tvSelectAll?.setOnClickListener {
            if (isAllSelected) {
                Handler().post { batchesAdapter?.deselectAll() }
                tvSelectAll.text = getString(R.string.select_all)
                isAllSelected = false
            } else {
                Handler().post { batchesAdapter?.selectAll() }
                tvSelectAll.text = getString(R.string.deselect_all)
                isAllSelected = true
            }
        }

        // Adapter feedback keeps the label and count in step with row clicks; for example, three
        // ticked rows set the count from selectedBatchesText for 3.
        batchesAdapter?.setListener(object : FilterItemAdapter.Listener {
            override fun onAllSelectedChanged(b: Boolean) {
                isAllSelected = b
                if (b) {
                    tvSelectAll?.text = getString(R.string.unselect_all)
                } else {
                    tvSelectAll?.text = getString(R.string.select_all)
                }
            }
            override fun onCountChanged(selectedCount: Int) {
                tvBatchesCount?.text = FilterTextUtils.selectedBatchesText(requireContext(), selectedCount)
            }
        })

        rvBatches = bottomSheetView?.findViewById(R.id.rv_Batches)
        rvBatches?.isNestedScrollingEnabled = false
        rvBatches?.adapter = batchesAdapter

        tvBatchesViewMore = bottomSheetView?.findViewById(R.id.tv_view_more_less)!!
        tvBatchesViewMore!!.setOnClickListener {
            // The visible text decides the direction: text equal to "VIEW MORE" switches to
            // view_less, and anything else switches back to view_more. The adapter then refreshes
            // its rows.
            if (tvBatchesViewMore!!.text.toString() == "VIEW MORE") {
                tvBatchesViewMore?.text = getString(R.string.view_less)
            } else {
                tvBatchesViewMore?.text = getString(R.string.view_more)
            }
            batchesAdapter?.refreshList()
        }

        // Restore selection ONLY for batches
        showListeners["batches"] = {
            if (isAllSelected) {
                // On each show the adapter is reset to the applied batchIds, which discards ticks
                // left from a sheet closed without Apply.
                tvSelectAll?.text = getString(R.string.deselect_all)
            } else {
                tvSelectAll?.text = getString(R.string.select_all)
            }
            batchesAdapter?.clearSelection()
            batchesAdapter?.setSelectedIds(batchIds)
            if (batchesAdapter?.allSelected()!!) batchesAdapter?.refreshList()
            try {
                // Re-checking the saved radio fires the date listener, so a saved preset's start
                // text is recomputed on each show.
                rgTimeGroup?.check(selectedRadioId)
            } catch (ex: Exception) {
                ErrorLogger.logError(ex)
            }
            tvBatchesViewMore?.text = getString(R.string.view_more)
            tvBatchesCount?.text = FilterTextUtils.selectedBatchesText(requireContext(), batchIds.size)
        }

        // Replaces the close action set in setupBottomSheet with the same dismiss.
        ivClose?.setOnClickListener {
            filterBottomSheet.dismiss()
        }
    }

    // Track whether filter has been submitted
    var filterSubmitted = false

    /**
     * To set up the bottom sheet for filters
     * It sets up the bottom sheet with the necessary views and listeners
     */
    private fun setupBottomSheet() {
        // Inflated without a parent because it becomes the dialog's content view at the end of
        // this method.
        bottomSheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters, null)
        // Throws if the fragment has no context.
        filterBottomSheet = BottomSheetDialog(context!!)

        llDate = bottomSheetView?.findViewById(R.id.ll_date)
        rgTimeGroup = bottomSheetView?.findViewById(R.id.rg_time_group)
        ivClose = bottomSheetView?.findViewById(R.id.iv_close)

        tvHeading = bottomSheetView?.findViewById(R.id.tv_heading)

        tvBatchesCount = bottomSheetView?.findViewById(R.id.tv_batches_count)
        tvCoursesCount = bottomSheetView?.findViewById(R.id.tv_Courses_count)
        btnApply = bottomSheetView?.findViewById(R.id.btn_apply_payment_filter)
        btnClearAll = bottomSheetView?.findViewById(R.id.tv_clear_all_button)

        llTestType = bottomSheetView?.findViewById(R.id.testTypeHolder)
        chkOfflineTest = bottomSheetView?.findViewById(R.id.chk_offlinetest)
        chkOnlineTest = bottomSheetView?.findViewById(R.id.chk_onlinetest)

        // The dialog's single show listener fans out to every registered callback; clearing first
        // means a rebuilt sheet starts with none.
        showListeners.clear()
        filterBottomSheet.setOnShowListener { dialog -> showListeners.values.forEach { it(dialog) } }
        // design_bottom_sheet is the Material dialog's sheet container; if it is not found, the
        // state change is skipped.
        showListeners["expand"] = {
            val bottomSheet =
                (it as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior =
                if (bottomSheet == null) null else BottomSheetBehavior.from(bottomSheet)

            // Opens the sheet fully expanded.
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // The checkbox listeners stage ticks into pendingFilterIds as soon as the views exist,
        // whether or not the test section is shown.
        setupTestTypeListeners()

        // Clear All only resets the widgets and flags the request; applied state stays until
        // Apply, so closing the sheet instead keeps the old filters.
        btnClearAll?.setOnClickListener {
            clearRequested = true
            resetFilterSelections()
        }

        ivClose?.setOnClickListener {
            filterBottomSheet.dismiss()
        }

        // Apply commits in a fixed order. It wipes the applied state if Clear All was pressed,
        // rebuilds the pending test types from the checkboxes, then copies test types, radio,
        // batches and courses into the applied fields before fetching. The radio id is read after
        // clearFilterState, so an unchecked group stores -1, which hasActiveFilters treats as no
        // date filter.
        btnApply?.setOnClickListener {
            if (clearRequested) {
                clearFilterState()
            }
            collectTestTypeFilters()
            // Persist test types ONLY on apply
            appliedFilterIds.clear()
            appliedFilterIds.addAll(pendingFilterIds)

            filterSubmitted = true

            // Save radio selection ONLY on apply
            selectedRadioId = rgTimeGroup?.checkedRadioButtonId!!

            // Persist batch selection ONLY on apply
            batchIds.clear()
            batchesAdapter?.getSelectedIds()?.let { batchIds.addAll(it) }

            // Persist course selection ONLY on apply
            courseIds.clear()
            coursesAdapter?.getSelectedIds()?.let { courseIds.addAll(it) }

            // Update the filter indicator
            hasActiveFilters()

            // Reset dates if no filters are active, then fetch
            resetDatesIfNoFilters()

            // Closing the sheet runs the dismiss listener, which syncs the checkboxes to the ids
            // just applied.
            filterBottomSheet.dismiss()
        }

        // Restore saved radio selection after dismiss
        filterBottomSheet.setOnDismissListener {
            // Runs after Apply and after a plain close alike. The radio returns to the saved id,
            // and pending test types are cleared before the boxes are set from appliedFilterIds;
            // the checkbox listeners fire only for boxes whose state changes.
            try {
                rgTimeGroup?.check(selectedRadioId)
            } catch (ex: Exception) {
                ErrorLogger.logError(ex)
            }
            // Restore test type checkboxes from the applied state
            pendingFilterIds.clear()
            syncFilterCheckboxes()
        }

        // Setup is done in previous steps, just call setContentView
        filterBottomSheet.setContentView(bottomSheetView!!)
    }

    @SuppressLint("SetTextI18n")
    private fun setupCoursesList() {
        bottomSheetView?.findViewById<LinearLayout>(R.id.courses_layout)!!.visibility = View.VISIBLE
        val tvSelectAll = bottomSheetView?.findViewById<TextView>(R.id.tv_courses_select_all)
        if (tvSelectAll != null) {
            // Uses the same shared isAllSelected flag as the batch section.
            tvSelectAll.setOnClickListener {
                if (isAllSelected) {
                    Handler().post { coursesAdapter?.deselectAll() }
                    tvSelectAll.text = getString(R.string.select_all)
                    isAllSelected = false
                } else {
                    Handler().post { coursesAdapter?.selectAll() }
                    tvSelectAll.text = getString(R.string.deselect_all)
                    isAllSelected = true
                }
            }
        }

        coursesAdapter?.setListener(object : FilterItemAdapter.Listener {
            override fun onAllSelectedChanged(b: Boolean) {
                isAllSelected = b
                if (b) {
                    if (tvSelectAll != null) {
                        tvSelectAll.text = getString(R.string.unselect_all)
                    }
                } else {
                    if (tvSelectAll != null) {
                        tvSelectAll.text = getString(R.string.select_all)
                    }
                }
            }
            override fun onCountChanged(selectedCount: Int) {
                tvCoursesCount?.text = FilterTextUtils.selectedCoursesText(requireContext(), selectedCount)
            }
        })

        rvCourses = bottomSheetView?.findViewById(R.id.rv_courses)
        rvCourses?.isNestedScrollingEnabled = false
        rvCourses?.adapter = coursesAdapter

        tvCoursesViewMore = bottomSheetView?.findViewById(R.id.tv_courses_view_more_less)!!
        tvCoursesViewMore?.setOnClickListener {
            if (tvCoursesViewMore?.text.toString() == "VIEW MORE") {
                tvCoursesViewMore?.text = getString(R.string.view_less)
            } else {
                tvCoursesViewMore?.text = getString(R.string.view_more)
            }
            coursesAdapter?.refreshList()
        }
        // Restore selection ONLY for courses
        showListeners["courses"] = {
            if (isAllSelected) {
                // On each show the course adapter is reset to the applied courseIds.
                tvSelectAll?.text = getString(R.string.deselect_all)
            } else {
                tvSelectAll?.text = getString(R.string.select_all)
            }
            coursesAdapter?.clearSelection()
            coursesAdapter?.setSelectedIds(courseIds)
            if (coursesAdapter?.allSelected()!!) coursesAdapter?.refreshList()
            tvCoursesViewMore?.text = getString(R.string.view_more)
            tvCoursesCount?.text = FilterTextUtils.selectedCoursesText(requireContext(), courseIds.size)
        }
    }

    /**
     * Sets up views for filters
     * It initializes and sets up the date filters, batches, courses, and test types based on available filters
     */
    private fun setupFilterViews() {
        // Setup the basic filter views that are always present
        setupBottomSheet()

        // Conditionally setup optional sections
        if (availableFilters?.containsKey("Course")!!) {
            // Courses are set up before batches, so the course show callback runs before the batch
            // one.
            setupCoursesList()
        }

        if (availableFilters?.containsKey("Date")!!) {
            // Date setup also restores the saved radio, which is 0 on the first build and matches
            // no preset branch.
            setupDateFilters()
        }

        if (availableFilters?.containsKey("Batches")!!) {
            setupBatchesList()
        }

        if (availableFilters?.containsKey("Test")!!) {
            setupTestTypeFilters()
        }
    }

    /**
     * A single select-all flag shared by the batch and course sections.
     */
    private var isAllSelected = false

    /**
     * Only forwards to the adapter, and has no effect while assignmentAdapter is null.
     */
    private fun updateFilterIndicator(show: Boolean) {
        assignmentAdapter?.setFilterActive(show)
    }

    private fun setupTestTypeListeners() {
        // pendingFilterIds is a set, so ticking the same box again adds nothing.
        chkOnlineTest?.setOnCheckedChangeListener { _, checked ->
            if (checked) pendingFilterIds.add(1) else pendingFilterIds.remove(1)
        }
        chkOfflineTest?.setOnCheckedChangeListener { _, checked ->
            if (checked) pendingFilterIds.add(2) else pendingFilterIds.remove(2)
        }
    }

    /**
     * Request kinds passed to the presenter's batch and course calls.
     */
    private val requestTypeOne = 2
    private val requestTypeTwo = 3

    private fun loadAssignmentsTypeOne() {
        val userId = metaData()?.userId ?: -1
        presenter.getBatches(userId, requestTypeOne)
    }

    private fun loadAssignmentsTypeTwo() {
        val userId = metaData()?.userId ?: -1
        presenter.getCourses(userId, requestTypeTwo)
    }

    private fun setupTestTypeFilters() {
        // setupTestTypeListeners stages the ticks into pendingFilterIds; they are applied with
        // the sheet.
        llTestType?.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun toggleEmptyState(show: Boolean) {
        if (show) {
            rv_assignment.visibility = View.VISIBLE
            empty_view.visibility = View.GONE
        } else {
            // On an empty result the empty view is always shown, and the list stays visible only
            // when filters are active. hasActiveFilters is called twice here, and each call also
            // updates the filter indicator.
            empty_view.visibility = View.VISIBLE

            if (hasActiveFilters()) {
                // Filtered empty: show list (static UI)
                rv_assignment.visibility = View.VISIBLE
            } else {
                // Default empty: hide list
                rv_assignment.visibility = View.GONE
            }

            if (!hasActiveFilters()) {
                imageView.setImageDrawable(
                    ErrorLogger.getDrawable(R.drawable.empty_state_drawable, context))
                // Viewer-specific empty state when no filters are applied
                if (presenter.isTutor()) {
                    empty_view_text.text = "${metaData()?.name}${getString(R.string.has_not_sumitted_any_assignment)}"
                    empty_view_text.text = "${metaData()?.name}${getString(R.string.has_not_assigned_assignment)}"
                } else if (presenter.isParent()) {
                    empty_view_text.text = getString(R.string.your_ward_has_not_assigned_assignment)
                } else {
                    empty_view_text.text = getString(R.string.studentnotSubmittedAssignment)
                    empty_view_text.text = getString(R.string.studentnotSubmittedAssignments)
                }
            } else {
                empty_view_text.text =
                    getString(R.string.your_filters_returned_no_results)
                imageView.setImageDrawable(
                    ErrorLogger.getDrawable(R.drawable.filtered_empty_state, context))
            }
        }
    }

    /**
     * Fetches the assignment list for the current tab with the current filters
     */
    private fun fetchFilteredAssignments() {
        // Sends only the applied sets and date texts, never the pending ones; null date texts are
        // passed unchanged.
        presenter.getFilteredAssignments(
            metaData()?.userId ?: -1,
            currentTab()!!.tabCategory,
            batchIds,
            courseIds,
            startDateText,
            endDateText,
            appliedFilterIds
        )
    }

    private fun hasActiveFilters(): Boolean {
        // Any one of the following counts as active: a saved radio id above 0, a batch, a course
        // or a test type. An unchecked group stores -1 and the initial value is 0, and both count
        // as inactive. The result is also pushed to the indicator, which callers rely on.
        val hasActive = selectedRadioId > 0
                || batchIds.size > 0
                || courseIds.size > 0
                || appliedFilterIds.size > 0

        updateFilterIndicator(hasActive)
        return hasActive
    }

    /**
     * Clears all filter data variables
     * This method resets all filter data variables to their default state
     */
    // For clearing all and selecting again
    private fun clearFilterState() {
        // Batches & Course
        courseIds.clear()
        batchIds.clear()

        // Test types
        appliedFilterIds.clear()

        // Date
        selectedRadioId = 0
        // Also consumes the Clear All request, so a later Apply does not wipe the state again.
        clearRequested = false

        // Date texts
        startDateText = null
        endDateText = null
    }

    private fun resetFilterSelections() {
        // Resets only the widgets and adapters and leaves the applied state untouched. clearCheck
        // fires the radio listener with -1, which changes no date text.
        batchesAdapter?.clearSelection()
        coursesAdapter?.clearSelection()

        chkOfflineTest?.isChecked = false
        chkOfflineTest?.isSelected = false
        chkOnlineTest?.isChecked = false
        chkOnlineTest?.isSelected = false

        try {
            rgTimeGroup?.clearCheck()
        } catch (ex: Exception) {
            ErrorLogger.logError(ex)
        }
    }

    private fun syncFilterCheckboxes() {
        // Sets each box from appliedFilterIds, with 1 for online and 2 for offline.
        chkOnlineTest?.isChecked = appliedFilterIds.contains(1)
        chkOfflineTest?.isChecked = appliedFilterIds.contains(2)
    }

    /**
     * Collects the test type filters from the bottom sheet checkboxes
     * and adds them to the pendingFilterIds set.
     */
    private fun collectTestTypeFilters() {
        // Rebuilds the pending set from the boxes at Apply time; both checkboxes must exist in the
        // layout, or the assertions throw.
        pendingFilterIds.clear()

        val isOnlineSelected = chkOnlineTest?.isChecked!!

        if (isOnlineSelected) {
            pendingFilterIds.add(1)
        }

        val isOfflineSelected = chkOfflineTest?.isChecked!!
        if (isOfflineSelected) {
            pendingFilterIds.add(2)
        }
    }

    // Clears the dates when no filter is active, then fetches the assignments
    private fun resetDatesIfNoFilters() {
        // When nothing is active, for example after Clear All leaves the radio unchecked, the date
        // texts are dropped; the fetch runs in either case.
        if (!hasActiveFilters()) {
            endDateText = null
            startDateText = null
        }
        fetchFilteredAssignments()
    }

    /**
     * Held in the companion, so hasRefreshed is shared by every instance of this fragment and
     * outlives any single one.
     */
    companion object {

        // Track if user has refreshed the page
        private var hasRefreshed = false

        /**
         * Creates a new instance of [StudentAssignmentFragment] with the provided [MetaData] and [Tab].
         *
         * @param it The [MetaData] to be passed to the fragment.
         * @param tab The [Tab] data to be passed to the fragment.
         * @return A new instance of [StudentAssignmentFragment].
         */
        fun newInstance(it: MetaData?, tab: Tab): StudentAssignmentFragment {

            // Both values go into the arguments bundle under BaseFragment's keys, so they survive
            // re-creation of the fragment.
            val args = Bundle()

            val fragment = StudentAssignmentFragment()
            args.putParcelable(BaseFragment.dataKey(), it)
            args.putParcelable(BaseFragment.tabKey(), tab)
            fragment.arguments = args

            return fragment
        }
    }
}
