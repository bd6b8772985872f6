/*
 * Shows one student's performance list for a tab and sub-tab, and lets the user narrow it with a
 * bottom-sheet filter of batches, courses, a time range and test types. The arguments from
 * newInstance drive a presenter load on creation and on pull-to-refresh. The presenter answers
 * through the PerformanceView callbacks, which rebuild the list adapter or show an empty state.
 * The sub-tab's filter keys decide which sheet sections are set up. Sheet edits are staged in the
 * item adapters, the radio group and tempTestTypes, and only the apply button or the custom date
 * pickers commit them and send a filtered fetch.
 */
package app.ui.student.performance

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.student.dashboard.StudentBatchTest
import co.classplus.app.data.model.studentprofile.MetaData
import co.classplus.app.data.model.studentprofile.SubTabFilter
import co.classplus.app.data.model.studentprofile.SubTabs
import co.classplus.app.data.model.studentprofile.Tab
import co.classplus.app.data.model.studentprofile.batch.BatchProgressModel
import co.classplus.app.data.model.studentprofile.course.CourseModel
import co.classplus.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.classplus.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.classplus.app.ui.student.cms.web.CMSWebviewActivity
import co.sansa.opszl.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.profile.base.BaseFragment
import app.ui.student.picker.DatePickerFragment
import app.data.analytics.EventTracker
import app.deeplink.AppConstants
import app.deeplink.DateUtils2
import app.deeplink.ErrorLogger
import kotlinx.android.synthetic.main.fragment_student_performance_child.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import javax.inject.Inject

/**
 * The presenter drives this screen through the PerformanceView callbacks: showLoading/hideLoading
 * toggle the swipe spinner, showPerformance and showEmptyState render results, and
 * showBatchFilters/showCourseFilters fill the sheet's selectable lists.
 */
class PerformanceFragment : BaseFragment(), PerformanceView {

    companion object  {

        /**
         * Stores the three values under the keys from BaseFragment.argumentKeys, so the fragment
         * can read them back after it is recreated; metaData may be null, tab and subTab may not.
         */
        fun newInstance(metaData: MetaData?,tab: Tab,subTab: SubTabs) : PerformanceFragment {
            val args = Bundle()
            val performanceFragment = PerformanceFragment()

            args.apply {
                BaseFragment.argumentKeys.apply {
                    putParcelable(metaDataKey(),metaData)
                    putParcelable(tabKey(),tab)
                    putParcelable(subTabKey(),subTab)
                }
            }
            performanceFragment.arguments = args

            return performanceFragment
        }

    }

    /**
     * Injected and attached in injectAndAttach, called from onCreateView, so it is ready before
     * onViewCreated runs any presenter call.
     */
    @Inject lateinit var presenter: PerformancePresenter<PerformanceView>
    /**
     * Created in createFilterBottomSheet during setupFilters; onFilterItemClicked calls show() on
     * it, so list items must not be clickable before onViewCreated has run.
     */
    private lateinit var filterBottomSheet: BottomSheetDialog
    private var rvBatchesFilterList: RecyclerView? = null
    private var rvCoursesFilterList: RecyclerView? = null
    private var tvViewMoreBatches: TextView? = null
    private var tvViewMoreCourses: TextView? = null
    var tvBatchesCount: TextView? = null
    var tvCoursesCount: TextView? = null
    private var rgTimeRange: RadioGroup? = null
    private var applyButton: Button? = null
    private var llDate: LinearLayout? = null
    private var clearAll: Button? = null
    private var tvsheetHeading: TextView? = null
    private var ivclose: ImageView? = null
    private var bottomSheetView: View? = null
    private var llTestTypeFilter: LinearLayout? = null
    private var offlineTestChk: CheckBox? = null
    private var onlineTestChk: CheckBox? = null
    private var practiceTestChk: CheckBox? = null

    /**
     * Range bounds as strings formatted by dateFormatter and sent with fetchPerformance; null
     * means that side of the range is open, and the preset ranges leave endDate null.
     */
    private var endDate: String? = null
    private var startDate: String? = null
    /**
     * Both calendars are reused: the preset radio choices move startCal to a past day, and the
     * custom pickers write the chosen year, month and day into them while the time of day stays
     * unchanged.
     */
    private var startCal: Calendar? = null
    private var endCal: Calendar? = null
    private var dateFormatter: SimpleDateFormat? = null


    private var batchFilterAdapter: SelectableItemAdapter? = null
    private var courseFilterAdapter: SelectableItemAdapter? = null

    /**
     * Committed batch and course ids, sent with every filtered fetch; each time the sheet opens
     * they are copied back into the adapters, so unapplied ticks are discarded.
     */
    private val selectedBatchIds = HashSet<Int>()
    private val selectedCourseIds = HashSet<Int>()

    // Selected time range radio button
    private var selectedRadioId = 0

    /**
     * Keys "Date", "Test", "Batches" and "Course" mapped to 1 by parseFilters; only key presence
     * is ever checked.
     */
    var filters: HashMap<String,Int>? = null

    private var performanceRvAdapter: PerformanceRvAdapter? = null

    /**
     * Passed as the type argument of presenter.fetchBatchFilters, and courseType of
     * fetchCourseFilters.
     */
    private val batchType = 2
    private val courseType = 3

    private val coursesSet = HashSet<Int>()

    /**
     * Committed test type codes: 1 for the online box, 2 for offline and 3 for practice, as the
     * checkbox listeners and syncTempTestTypes assign them.
     */
    private val testTypes = HashSet<Int>()

    /**
     * This one flag drives both the batch and the course select-all labels and toggles.
     */
    private var selectAll = false

    // Set by "clear all", reset whenever the filter sheet is shown
    var isClearAllClicked = false

    /**
     * Staging copy of the ticked test types; it is copied into testTypes only on apply and cleared
     * when the sheet closes.
     */
    val tempTestTypes = HashSet<Int>()

    private var first = true

    /**
     * True after an unfiltered load or refresh, false once fetchFilteredPerformance runs. While
     * true, showPerformance skips re-checking filters and the sheet's show listener wipes its
     * views.
     */
    var progressLock = false



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment

        val view = inflater.inflate(R.layout.fragment_student_performance_child, container, false)

        // Must run before the view is returned, because onViewCreated calls the presenter straight
        // away.
        injectAndAttach()

        return view

    }

    /**
     * The order matters here: filters must exist before parseFilters fills it and setupFilters
     * reads it, and the adapters and dateFormatter must exist before the sheet sections and radio
     * listener use them.
     */
    override fun onViewCreated(view: View) {


        // Refresh returns to the unfiltered list: resetViews clears the sheet controls, and
        // clearing the radio group also nulls startDate and endDate through its listener. The
        // committed id sets stay as they are until the next apply.
        swipe_refresh_layout.setOnRefreshListener {
            progressLock = true
            resetViews()
            setAdapter(false)
            loadInitialData()
        }

        filters = HashMap()

        courseFilterAdapter = SelectableItemAdapter()
        batchFilterAdapter = SelectableItemAdapter()

        startCal = Calendar.getInstance()
        endCal = Calendar.getInstance()
        dateFormatter = SimpleDateFormat(getString(R.string.date_format),Locale.ENGLISH)

        loadInitialData()

        // A null filter list leaves filters empty, so setupFilters sets up no section beyond
        // creating the sheet.
        subTab?.filters?.let { parseFilters(it) }

        if (subTab?.filters==null)
            setAdapter(false)

        setupFilters()
    }

    private fun injectAndAttach() {

        performanceComponent.inject(this)
        presenter.onAttach(this)
    }

    /**
     * Guarded so a load started by the swipe gesture, which already shows the spinner, does not
     * set it again.
     */
    override fun showLoading() {
        if (!swipe_refresh_layout.isRefreshing)
            swipe_refresh_layout.isRefreshing = true
    }

    private fun loadInitialData() {
        progressLock = true
        // Nullable arguments are passed through as they are, unlike fetchFilteredPerformance,
        // which requires them.
        presenter.loadInitialData(metaData?.userId,tab?.tabCategory,subTab?.id)
    }

    /**
     * Matches by substring, so a key such as "dateRangeX" still turns on the Date section, and one
     * key can turn on several sections. A null key throws on the !! check. An empty list only
     * clears the adapter's filter state.
     */
    private fun parseFilters(subTabFilters : ArrayList<SubTabFilter>) {
        if (subTabFilters.isEmpty())
            setAdapter(false)
        else {
            for (eachTab in subTabFilters) {
                if (eachTab.key?.contains("dateRange")!!) {
                    filters?.put("Date", 1)
                }
                if (eachTab.key?.contains("testType")!!) {
                    filters?.put("Test", 1)
                }
                if (eachTab.key?.contains("batchIdColl")!!) {
                    filters?.put("Batches", 1)
                }
                if (eachTab.key?.contains("courses")!!) {
                    filters?.put("Course", 1)
                }

            }
        }
    }

    private fun showPerformanceList() {
        empty_view?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
    }


    /**
     * A new adapter is built for each response; its third argument is true only when the sub-tab
     * id is 2, and clicking an item opens the filter sheet.
     */
    override fun showPerformance(performanceResponseModel: PerformanceResponseModel) {

        showPerformanceList()

        performanceRvAdapter = PerformanceRvAdapter(context,
                performanceResponseModel.data.performanceData, subTab?.id == 2
        ) { m -> onFilterItemClicked(m) }
        performanceRvAdapter?.setOnSectionToggleListener(object : PerformanceRvAdapter.OnSectionToggleListener {

        })
        // Solutions open only for online tests that have a non-empty solutionUrl, in
        // CMSWebviewActivity under the extra "PARAM_CMS_URL"; offline tests and other types do
        // nothing.
        performanceRvAdapter?.setOnTestSolutionListener(object : PerformanceRvAdapter.OnTestSolutionListener {
            override fun onSolutionClicked(model: StudentBatchTest?) {
                if (model != null) {
                    if (model.testType == AppConstants.TestType.Offline.value) {
                    } else {
                        if (model.testType == AppConstants.TestType.Online.value) {
                            if (!TextUtils.isEmpty(model.solutionUrl)) {
                                val cmsIntent = Intent(requireContext(), CMSWebviewActivity::class.java)
                                cmsIntent.putExtra("PARAM_CMS_URL", model.solutionUrl)
                                startActivity(cmsIntent)
                            }
                        }
                    }
                }
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = performanceRvAdapter
        // Only a response to a filtered fetch re-applies the filter state, because the new adapter
        // does not carry over the visibility set on the old one.
        if (!progressLock) {
            hasSelectedFilters()
        }


        // The adapter is installed before this check, so an empty result still leaves a cleared
        // adapter in place under the empty view.
        if (performanceResponseModel.data.performanceData.size <= 0) {
            performanceRvAdapter?.clear()
            showEmptyState()
        }
    }

    /**
     * The position is ignored and the course-filter click event is logged for every item; showing
     * the sheet fires its show listener, which restores committed selections.
     */
    private fun onFilterItemClicked(position: Int) {
        logFilterEvents("ProfilePerformanceCourseFilterClick")
        filterBottomSheet.show()
    }

    override fun showBatchProgress(batchData: ArrayList<BatchProgressModel>) {
        // The "view more" control appears only for more than five batches, for example six items
        // show it and five hide it.
        tvViewMoreBatches?.visibility = if (batchData.size > 5) View.VISIBLE else View.GONE
        tvViewMoreBatches?.text = getString(R.string.view_more)

        presenter.loadBatchProgress(batchData)
    }

    /**
     * Both views are made visible. The message depends on hasSelectedFilters, which also updates
     * the adapter's filter state: with no filters it is worded for a student, a parent or the
     * default profile, and with filters it suggests pulling down to refresh.
     */
    override fun showEmptyState()
    {
        empty_view?.visibility = View.VISIBLE
        recyclerView?.visibility = View.VISIBLE
        if (!hasSelectedFilters()) {
            empty_view.findViewById<ImageView>(R.id.empty_imageView).setImageDrawable(ErrorLogger.getDrawable(R.drawable.empty_performance_tab,context))
            if (presenter.isStudentProfile()) {
                val nameText = metaData?.name
                empty_view.findViewById<TextView>(R.id.empty_title_text).text = nameText + getString(R.string.has_not_attempted_any_test_yet)
            }

            else if (presenter.isParentProfile()) {
                empty_view.findViewById<TextView>(R.id.empty_title_text).text = getString(R.string.your_ward_hasnt_attempted_any_test)
            }

            else {
                empty_view.findViewById<TextView>(R.id.empty_title_text).setText(R.string.student_title_performance_empty_state)
            }

            empty_view.findViewById<TextView>(R.id.empty_subtitle_text).setText(R.string.student_subtitle_performance_empty_state)

        }
        else {
            empty_view.findViewById<TextView>(R.id.empty_title_text).text = getString(R.string.your_filters_returned_no_results_pull_down_refresh)
            empty_view.findViewById<TextView>(R.id.empty_subtitle_text).text = ""
            empty_view.findViewById<ImageView>(R.id.empty_imageView).setImageDrawable(ErrorLogger.getDrawable(R.drawable.filtered_empty_state,context))

        }


    }

    // Updates the adapter's filter state and tells whether any filter is applied
    private fun hasSelectedFilters(): Boolean {
        // Counts as applied if any of the four committed selections is present. selectedRadioId
        // comes from checkedRadioButtonId, which is -1 when nothing is checked, so any value of 0
        // or less counts as no date filter. Example: only testTypes = {1} returns true and calls
        // setAdapter(true).
        var applied = false
        if (selectedBatchIds.size <= 0 && selectedCourseIds.size <= 0 && selectedRadioId <= 0 && testTypes.size <= 0) {
            setAdapter(false)
        } else {
            setAdapter(true)
            applied = true
        }
        return applied
    }

    private fun setupFilters()
    {
        // The sheet must exist first, because every section setup looks its views up in
        // bottomSheetView. The batch and course sections are finished only when the presenter
        // returns their lists.
        createFilterBottomSheet()

        if (filters?.containsKey("Course")!!)
            fetchCourseFilterData()
        if (filters?.containsKey("Date")!!)
            setupDateFilter()
        if (filters?.containsKey("Batches")!!)
            fetchBatchFilterData()
        if (filters?.containsKey("Test")!!)
            setupTestFilter()
    }

    private fun fetchBatchFilterData()
    {
        // The !! throws if metaData or its userId is null.
        presenter.fetchBatchFilters(metaData?.userId!!,batchType)
    }

    private fun fetchCourseFilterData()
    {
        presenter.fetchCourseFilters(metaData?.userId!!,courseType)
    }




    /**
     * The items are loaded even when the Batches key is absent, but the section is shown and wired
     * only when it is present.
     */
    override fun showBatchFilters(itemList: List<MyBottomSheetDTO>) {
        batchFilterAdapter?.setItems(itemList)
        if (filters?.containsKey("Batches")!!)
            setupBatchFilter()
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    private fun setupBatchFilter() {

        bottomSheetView?.findViewById<LinearLayout>(R.id.batches_layout)!!.visibility = View.VISIBLE
        val tvSelectAll : TextView? = bottomSheetView?.findViewById(R.id.tv_select_all)
        val tAllL: LinearLayout? = bottomSheetView?.findViewById(R.id.ll_batches_filter)

        // The label and flag change at once, while the adapter change is posted to the current
        // thread's looper and so runs after this click handler returns.
        tvSelectAll?.setOnClickListener {
            if (selectAll) {
                Handler().post { clearBatchSelection() }
                tvSelectAll.text = getString(R.string.select_all)
                selectAll = false
            } else {
                Handler().post { selectAllBatches() }
                tvSelectAll.text = getString(R.string.unselect_all)
                selectAll = true
            }
        }
        // Keeps the count text and the select-all label in step with ticks made on individual
        // rows.
        batchFilterAdapter?.setSelectionListener(object : SelectableItemAdapter.SelectionListener{
            override fun onCountChanged(count: Int) {
                tvBatchesCount?.text = DateUtils2.getSelectedBatchesText(requireContext(),count)
            }

            override fun onAllSelectedChanged(isAll: Boolean) {
                selectAll = isAll
                tvSelectAll?.text = getString(if (isAll) R.string.unselect_all else R.string.select_all)
            }

        })
        rvBatchesFilterList = bottomSheetView?.findViewById(R.id.rv_Batches)
        rvBatchesFilterList?.isNestedScrollingEnabled = false
        rvBatchesFilterList?.adapter = batchFilterAdapter


        tvViewMoreBatches = bottomSheetView?.findViewById<TextView>(R.id.tv_view_more_less)!!
        // The current label is compared with the view_more string to decide the direction, and
        // refresh() lets the adapter redraw for the new state.
        tvViewMoreBatches!!.setOnClickListener {
            if (tvViewMoreBatches!!.text.toString() == getString(R.string.view_more)) {
                tvViewMoreBatches?.text =
                        getString(R.string.view_less)
            } else {
                tvViewMoreBatches?.text =
                        getString(R.string.view_more)
            }
            batchFilterAdapter?.refresh()
        }

        // Each time the sheet opens, the adapter is rebuilt from the committed selectedBatchIds,
        // which drops any unapplied ticks, and the labels, the time range and the count are
        // restored from committed state. After an unfiltered load or refresh (progressLock true)
        // resetViews then blanks the sheet.
        filterBottomSheet.setOnShowListener {
            isClearAllClicked = false
            batchFilterAdapter?.clearSelection()
            batchFilterAdapter?.setSelectedIds(selectedBatchIds)
            batchFilterAdapter?.setSelectionListener(object : SelectableItemAdapter.SelectionListener{
                override fun onCountChanged(count: Int) {
                    tvBatchesCount?.text = DateUtils2.getSelectedBatchesText(requireContext(),count)
                }

                override fun onAllSelectedChanged(isAll: Boolean) {
                    selectAll = isAll
                    tvSelectAll?.text = getString(if (isAll) R.string.unselect_all else R.string.select_all)
                }

            })
            if (selectAll)
                tvSelectAll?.text = getString(R.string.unselect_all)
            else
                tvSelectAll?.text = getString(R.string.select_all)
            if (batchFilterAdapter?.isExpanded()!!)
                batchFilterAdapter?.refresh()

            // check may throw, for example if selectedRadioId matches no button in the group, so
            // failures are logged instead of crashing the sheet.
            try {
                rgTimeRange?.check(selectedRadioId)
            }
                        catch (e:Exception)
            {
                ErrorLogger.log(e)
            }

            tvViewMoreBatches?.text = getString(R.string.view_more)

            tvBatchesCount?.text = DateUtils2.getSelectedBatchesText(requireContext(),selectedBatchIds.size)
            if (progressLock)
                resetViews()
        }

        ivclose?.setOnClickListener {
            filterBottomSheet.dismiss()
        }

    }

    @SuppressLint("SetTextI18n")
    private fun setupTestFilter() {
        // The checked-change listeners set in createFilterBottomSheet stage the ticks into
        // tempTestTypes; testTypes changes only on apply.
        llTestTypeFilter?.visibility = View.VISIBLE
    }

    /**
     * Only makes the section visible and wires the time-range group; selectedRadioId is committed
     * on apply, not when a button is checked.
     */
    @SuppressLint("SetTextI18n")
    private fun setupDateFilter() {

        llDate?.visibility = View.VISIBLE

        // Each preset sets startDate to today minus a fixed day count and leaves endDate open. The
        // one-month and three-month choices use 30 and 90 days, not calendar months. The custom
        // button has no branch here, so checking it leaves the current bounds unchanged.
        rgTimeRange?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // This choice, or no checked button, means no date limit, so both bounds are cleared.
                R.id.radio_btn_zero, -1, 0 -> {
                    startDate = null
                    endDate = null
                }

                R.id.radio_btn_one -> {
                    // endCal is set to now but is not formatted for presets; only the custom end
                    // picker turns it into endDate.
                    startCal?.timeInMillis = System.currentTimeMillis()
                    startCal?.add(Calendar.DAY_OF_YEAR, -7)
                    endCal?.timeInMillis = System.currentTimeMillis()
                    startDate = dateFormatter?.format(startCal?.time)

                    endDate = null
                }

                R.id.radio_btn_two -> {
                    startCal?.timeInMillis = System.currentTimeMillis()
                    startCal?.add(Calendar.DAY_OF_YEAR, -14)
                    endCal?.timeInMillis = System.currentTimeMillis()

                    startDate = dateFormatter?.format(startCal?.time)

                    endDate = null
                }

                R.id.radio_btn_1_month -> {
                    startCal?.timeInMillis = System.currentTimeMillis()
                    startCal?.add(Calendar.DAY_OF_YEAR, -30)
                    endCal?.timeInMillis = System.currentTimeMillis()

                    startDate = dateFormatter?.format(startCal?.time)

                    endDate = null
                }

                R.id.radio_btn_3_months -> {
                    startCal?.timeInMillis = System.currentTimeMillis()
                    startCal?.add(Calendar.DAY_OF_YEAR, -90)
                    endCal?.timeInMillis = System.currentTimeMillis()

                    startDate = dateFormatter?.format(startCal?.time)

                    endDate = null
                }

            }
        }

        val radioBtnOne: RadioButton? = bottomSheetView?.findViewById(R.id.radio_btn_one)
        val radioBtnTwo: RadioButton? = bottomSheetView?.findViewById(R.id.radio_btn_two)
        val radioBtnThree: RadioButton? = bottomSheetView?.findViewById(R.id.radio_btn_three)
        val radioBtnOneMonth: RadioButton? = bottomSheetView?.findViewById(R.id.radio_btn_1_month)
        val radioBtn3Months: RadioButton? = bottomSheetView?.findViewById(R.id.radio_btn_3_months)


        // The heading and button labels are set here in code rather than relying on the layout's
        // text.
        tvsheetHeading?.text = getString(R.string.filter)
        radioBtnOne?.text = getString(R.string.last_7_days)
        radioBtnTwo?.text = getString(R.string.last_14_days)
        radioBtnOneMonth?.text = getString(R.string.last_1_month)
        radioBtn3Months?.text = getString(R.string.last_3_months)
        radioBtnThree?.text = getString(R.string.custom_date)

        // Batch selections are committed to selectedBatchIds before the sheet closes, because the custom flow
        // applies filters from the date pickers without reopening it.
        radioBtnThree?.setOnClickListener {
            // getSelectedIds may be null, in which case the committed batch ids are left as they
            // were; course ticks are not committed on this path.
            batchFilterAdapter?.getSelectedIds()?.let { ids -> selectedBatchIds.clear(); selectedBatchIds.addAll(ids) }
            showStartDatePicker(it.id)
            // Dismissing runs the dismiss listener, which re-checks the committed radio id (firing
            // the range listener for it) and resets the test checkboxes to the committed
            // testTypes, so the custom flow applies the committed test types and batch ticks from
            // above.
            filterBottomSheet.dismiss()
        }

        try {
            rgTimeRange?.check(selectedRadioId)
        }
                    catch (e:Exception)
        {
            ErrorLogger.log(e)
        }
    }

    private fun createFilterBottomSheet() {

        // context!! throws if the fragment is not attached, so this must run while the view
        // exists.
        filterBottomSheet = BottomSheetDialog(context!!)

        // Inflated with no parent because the dialog becomes the parent through setContentView at
        // the end of this method.
        bottomSheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters,null)!!

        llDate = bottomSheetView?.findViewById(R.id.ll_date)
        rgTimeRange = bottomSheetView?.findViewById(R.id.rg_time_group)

        ivclose = bottomSheetView?.findViewById(R.id.iv_close)
        tvsheetHeading = bottomSheetView?.findViewById(R.id.tv_heading)
        tvBatchesCount = bottomSheetView?.findViewById(R.id.tv_batches_count)
        tvCoursesCount = bottomSheetView?.findViewById(R.id.tv_Courses_count)

        applyButton = bottomSheetView?.findViewById(R.id.btn_apply_payment_filter)
        clearAll = bottomSheetView?.findViewById(R.id.tv_clear_all_button)
        llTestTypeFilter = bottomSheetView?.findViewById(R.id.testTypeHolder)
        offlineTestChk = bottomSheetView?.findViewById(R.id.chk_offlinetest)
        onlineTestChk = bottomSheetView?.findViewById(R.id.chk_onlinetest)
        practiceTestChk = bottomSheetView?.findViewById(R.id.chk_practiceTest)


        // These listeners only stage codes in tempTestTypes; setting isChecked in code, as
        // resetViews and the dismiss listener do, fires them too.
        offlineTestChk?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
            {
                tempTestTypes.add(2)
            }
            else
                tempTestTypes.remove(2)
        }

        onlineTestChk?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                tempTestTypes.add(1)
            else
                tempTestTypes.remove(1)
        }

        practiceTestChk?.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked)
                tempTestTypes.add(3)
            else
                tempTestTypes.remove(3)
        }

        // Clearing only blanks the sheet controls and sets the flag; committed state changes only
        // if apply follows. The event name depends on whether the sub-tab is named exactly "Batch
        // test".
        clearAll?.setOnClickListener {

            if(subTab?.name.equals("Batch test"))
                logFilterEvents("ProfilePerformanceBatchFilterClear")
            else logFilterEvents("ProfilePerformanceCourseFilterClear")

            isClearAllClicked = true
            resetViews()
        }

        ivclose?.setOnClickListener { filterBottomSheet.dismiss() }

        applyButton?.setOnClickListener {

            if (subTab?.name.equals("Batch test")) {
                logFilterEvents("ProfilePerformanceBatchFilterApply")
            } else logFilterEvents("ProfilePerformanceCourseFilterApply")

            // Resets the committed values before they are read back from the sheet, so clear-all
            // followed by apply sends an unfiltered request with no date bounds.
            if (isClearAllClicked)
                clearAllFiltersAndReset()

            // Rebuilds the staging set straight from the boxes, because the listeners may not
            // mirror them after the dismiss listener's clear-and-reset.
            syncTempTestTypes()

            testTypes.clear()
            testTypes.addAll(tempTestTypes)

            // checkedRadioButtonId is -1 when no range is checked; the !! throws only if the radio
            // group was not found.
            selectedRadioId = rgTimeRange?.checkedRadioButtonId!!

            selectedBatchIds.clear()
            // A null result from either adapter becomes an empty set, so that filter is removed.
            selectedBatchIds.addAll(batchFilterAdapter?.getSelectedIds() ?: setOf())


            selectedCourseIds.clear()
            selectedCourseIds.addAll(courseFilterAdapter?.getSelectedIds() ?: setOf())

            hasSelectedFilters()

            applyFilters()
            // Dismissing after apply runs the dismiss listener, which re-checks the same radio id
            // and reapplies the checkbox states, both now equal to the committed values.
            filterBottomSheet.dismiss()
        }

        // Runs on every close, whether by apply, the close icon, back or the custom date flow, and
        // brings the radio group and test checkboxes back to committed state. Batch and course
        // ticks are reset in the show listener instead.
        filterBottomSheet.setOnDismissListener {

            try {
                rgTimeRange?.check(selectedRadioId)
            }
                        catch (e:Exception)
            {
                ErrorLogger.log(e)
            }

            tempTestTypes.clear()

            offlineTestChk?.isChecked = testTypes.contains(2)
            onlineTestChk?.isChecked = testTypes.contains(1)
            practiceTestChk?.isChecked = testTypes.contains(3)
        }

        filterBottomSheet.setOnCancelListener {

        }

        filterBottomSheet.setContentView(bottomSheetView!!)
    }

    /**
     * Opens at today with any past day allowed up to now. Choosing a day writes it into startCal
     * and chains to the end picker, carrying the radio id forward; cancelling here changes
     * nothing.
     */
    private fun showStartDatePicker(viewId: Int) {
        val datePicker = DatePickerFragment()
        datePicker.setTitle(getString(R.string.start_date))
        val calendar = Calendar.getInstance()
        datePicker.setDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        datePicker.setMinDate(0)
        datePicker.setMaxDate(System.currentTimeMillis())
        datePicker.setOnDateSetListener(DatePickerFragment.OnDateSetListener { year, month, dayOfMonth ->
            startCal?.set(Calendar.YEAR, year)
            startCal?.set(Calendar.MONTH, month)
            startCal?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            showEndDatePicker(viewId)
        })
        datePicker.show(fragmentManager!!, DatePickerFragment.TAG)
    }

    /**
     * The end picker starts at the chosen start day and cannot go before it or after now. Only
     * picking an end day formats both bounds, records the custom radio id and fetches.
     */
    private fun showEndDatePicker( viewId : Int) {
        val datePicker = DatePickerFragment()
        datePicker.setTitle("End Date")
        datePicker.setDate(startCal!!.get(Calendar.YEAR), startCal!!.get(Calendar.MONTH), startCal!!.get(Calendar.DAY_OF_MONTH))
        datePicker.setMinDate(startCal!!.timeInMillis)
        datePicker.setMaxDate(System.currentTimeMillis())
        datePicker.setOnDateSetListener(DatePickerFragment.OnDateSetListener { year, month, dayOfMonth ->
            endCal?.set(Calendar.YEAR, year)
            endCal?.set(Calendar.MONTH, month)
            endCal?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            startDate = dateFormatter?.format(startCal?.time)
            endDate = dateFormatter?.format(endCal?.time)
            // Set before applyFilters so that hasSelectedFilters sees a date filter and keeps the
            // new bounds, even when no other filter is active.
            selectedRadioId = viewId
            applyFilters()
        })
        datePicker.show(fragmentManager!!, DatePickerFragment.TAG)

    }

    /**
     * Each course becomes a sheet item of its name and id; a null name throws on the !! check.
     * Unlike the batch path, the section is always set up here.
     */
    override fun showCourseFilters(listCourse: ArrayList<CourseModel>) {


        tvViewMoreCourses?.visibility = if (listCourse.size>5) View.VISIBLE else View.GONE
        tvViewMoreCourses?.text = getString(R.string.view_more)

        val coursesList = ArrayList<MyBottomSheetDTO>(listCourse.size)
        for (course in listCourse) {
            // The middle argument is passed as null for every course item.
            coursesList.add(MyBottomSheetDTO(course.name!!, null, course.id))
        }

        courseFilterAdapter?.setItems(coursesList)

        setupCourseFilter()

    }

    @SuppressLint("SetTextI18n")
    private fun setupCourseFilter() {
        bottomSheetView?.findViewById<LinearLayout>(R.id.courses_layout)!!.visibility = View.VISIBLE
        val tvSelectAllCourse : TextView? = bottomSheetView?.findViewById(R.id.tv_courses_select_all)

        // Toggles all courses using the same posted-update pattern as the batch section and the
        // shared selectAll flag.
        tvSelectAllCourse?.setOnClickListener {
            if (selectAll) {
                Handler().post { clearCourseSelection() }
                tvSelectAllCourse.text = getString(R.string.select_all)
                selectAll = false
            } else {
                Handler().post { selectAllCourses() }
                tvSelectAllCourse.text = getString(R.string.unselect_all)
                selectAll = true
            }
        }
        courseFilterAdapter?.setSelectionListener(object : SelectableItemAdapter.SelectionListener {
            override fun onCountChanged(count: Int) {
                tvCoursesCount?.text = DateUtils2.getSelectedCoursesText(requireContext(),count)
            }

            override fun onAllSelectedChanged(isAll: Boolean) {
                selectAll = isAll
                tvSelectAllCourse?.text = getString(if (isAll) R.string.unselect_all else R.string.select_all)
            }

        })
        rvCoursesFilterList = bottomSheetView?.findViewById(R.id.rv_courses)
        rvCoursesFilterList?.isNestedScrollingEnabled = false
        rvCoursesFilterList?.adapter = courseFilterAdapter


        tvViewMoreCourses = bottomSheetView?.findViewById<TextView>(R.id.tv_courses_view_more_less)!!
        tvViewMoreCourses!!.setOnClickListener {
            if (tvViewMoreCourses?.text.toString() == getString(R.string.view_more)) {
                tvViewMoreCourses?.text =
                        getString(R.string.view_less)
            } else {
                tvViewMoreCourses?.text =
                        getString(R.string.view_more)
            }
            courseFilterAdapter?.refresh()
        }

        // Restores the committed course ids, the label and the count each time the sheet opens,
        // and blanks the sheet after an unfiltered load or refresh (progressLock true).
        filterBottomSheet.setOnShowListener {

            isClearAllClicked = false

            courseFilterAdapter?.clearSelection()
            courseFilterAdapter?.setSelectedIds(selectedCourseIds)

            if (selectAll)
                tvSelectAllCourse?.text = getString(R.string.unselect_all)
            else
                tvSelectAllCourse?.text = getString(R.string.select_all)

            if (courseFilterAdapter?.isExpanded()!!)
                courseFilterAdapter?.refresh()

            tvViewMoreCourses?.text = getString(R.string.view_more)

            tvCoursesCount?.text = DateUtils2.getSelectedCoursesText(requireContext(),selectedCourseIds.size)
            if (progressLock)
                resetViews()
        }

    }

    private fun selectAllBatches() {
        batchFilterAdapter?.selectAll()
    }

    private fun selectAllCourses() {
        courseFilterAdapter?.selectAll()
    }

    private fun clearBatchSelection() {
        batchFilterAdapter?.deselectAll()
    }

    private fun clearCourseSelection() {
        courseFilterAdapter?.deselectAll()
    }
    /**
     * With nothing selected the bounds are cleared, so the request carries no date range even if
     * an old one is still held.
     */
    private fun applyFilters()
    {
        if (!hasSelectedFilters()) {
            endDate = null
            startDate = null
        }
        fetchFilteredPerformance()
    }

    /**
     * Clears only the sheet controls and not the committed sets. Unchecking the boxes and clearing
     * the group fire their listeners, which drop the test codes from tempTestTypes and null
     * startDate and endDate.
     */
    private fun resetViews()
    {
        batchFilterAdapter?.clearSelection()
        courseFilterAdapter?.clearSelection()

        offlineTestChk?.isChecked = false
        offlineTestChk?.isSelected = false

        onlineTestChk?.isChecked = false
        onlineTestChk?.isSelected = false

        practiceTestChk?.isChecked = false
        practiceTestChk?.isSelected = false

        try {
            rgTimeRange?.clearCheck()
        }
                    catch (e:Exception )
        {
            ErrorLogger.log(e)
        }
    }

    /**
     * The !! checks require the checkboxes found in createFilterBottomSheet; each ticked box adds
     * its code, for example online and practice give {1, 3}.
     */
    private fun syncTempTestTypes() {
        tempTestTypes.clear()
        if (onlineTestChk?.isChecked!!)
            tempTestTypes.add(1)
        if (offlineTestChk?.isChecked!!)
            tempTestTypes.add(2)
        if (practiceTestChk?.isChecked!!)
            tempTestTypes.add(3)
    }

    /**
     * Clears committed batches, test types, the range choice and the bounds; course ids are not
     * cleared here, and apply rebuilds them from the adapter right after.
     */
    private fun clearAllFiltersAndReset() {
        coursesSet.clear()
        selectedBatchIds.clear()
        testTypes.clear()
        selectedRadioId = 0
        startDate = null
        endDate = null
    }

    private fun fetchFilteredPerformance()
    {
        // Set false before the request so that the response, in showPerformance, re-applies the
        // filter state to the new adapter.
        progressLock = false
        // Every argument except the dates must be present, or the !! checks throw.
        presenter.fetchPerformance(metaData?.userId!!,tab?.tabCategory!!,subTab?.id!!,selectedBatchIds,selectedCourseIds,startDate,endDate,testTypes)
    }

    override fun hideLoading() {
        if (swipe_refresh_layout?.isRefreshing == true)
            swipe_refresh_layout?.isRefreshing = false
    }

    /**
     * Does nothing until showPerformance has built the first adapter.
     */
    private fun setAdapter(exists : Boolean)
    {
        performanceRvAdapter?.setVisible(exists)
    }

    private fun logFilterEvents(action:String)
    {
        // Uses -1 for the student id when metaData or its userId is missing.
        val studentId = metaData?.userId ?: -1
        val eventMap = HashMap<String, Any>()
        eventMap["ACTION"] = action
        EventTracker.track(requireContext(), eventMap, studentId)
    }
}
