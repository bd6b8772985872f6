/*
 * Shows a batch's classes for one selected day and lets permitted users open attendance for a
 * class. A horizontal date strip, a date picker, a debounced search box, a My/All classes filter,
 * pull-to-refresh, bottom-of-list paging and activity results all end in presenter.loadEvents,
 * which always receives the current batch id and searchQuery. The presenter keeps the selected
 * day, the event list and the loading state; the fragment renders them through the AttendanceView
 * callbacks onEventsLoaded and showEmptyState. The presenter must be injected in onCreateView
 * before onViewReady uses it. Refresh events from the app's Rx bus set flags that onResume acts
 * on.
 */
package app.tutor.attendance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.batch.list.BatchCoownerSettings
import co.classplus.app.data.model.batch.list.BatchList
import co.classplus.app.data.model.calendarview.VerticalDayModelSelected
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.common.utils.adapter.VerticalDateListAdapter
import co.classplus.app.ui.common.videostore.editCourse.SelectSingleItemAdapterNew
import co.classplus.app.ui.custom.ScrollCenterLayoutManager
import co.classplus.app.ui.tutor.attendance.AttendanceActivity
import co.classplus.app.ui.tutor.batchdetails.students.StudentsFragment
import co.sansa.opszl.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.common.decoration.SpacingItemDecoration
import app.ui.base.util.dialog.ConfirmDialog
import app.ui.student.picker.DatePickerFragment
import app.data.analytics.Analytics
import app.deeplink.AppConstants
import app.deeplink.DateUtils2
import app.deeplink.ErrorLogger
import app.deeplink.ViewUtils
import app.deeplink.events.DatesRefreshEvent
import app.deeplink.events.EventsRefreshEvent
import app.ui.fragment.BasePermissionFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_tutor_attendance.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AttendanceFragment2 : BasePermissionFragment(), AttendanceView {

    companion object Factory {
        /**
         * Stores the co-owner settings under the same key that onAttach reads back into
         * coownerSettings.
         */
        fun newInstance(coownerSettings: BatchCoownerSettings): AttendanceFragment2 {
            val args = Bundle()
            args.putParcelable("param_coowner_settings", coownerSettings)
            val fragment = AttendanceFragment2()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Contract the host activity fulfils. Every presenter.loadEvents call reads batchId from
     * getBatch() and passes -1 when it is null; the two click paths check isActiveBatch() first;
     * the add-students dialog confirms through onAddStudentsClicked().
     */
    interface BatchProvider {
        fun getBatch(): BatchList?
        fun isActiveBatch(): Boolean
        fun onAddStudentsClicked()
    }

    @Inject
    lateinit var presenter: AttendancePresenter<AttendanceView>
    /**
     * Gates showSnackbar. It starts false, and nothing in this class sets it to true.
     */
    var messagesAllowed = false
    /**
     * Created in setupFilterDialog, which onViewReady runs first, so the filter click listener
     * never reads it before it is set.
     */
    lateinit var filterBottomSheetDialog: BottomSheetDialog
    private var dateAdapter: VerticalDateListAdapter? = null
    private var eventsAdapter: EventsAdapter? = null
    var coownerSettings: BatchCoownerSettings? = null
    var batchProvider: BatchProvider? = null

    /**
     * Set from the event count in onEventsLoaded. It decides whether a click opens
     * AttendanceActivity or falls through to the student checks.
     */
    private var hasEvents: Boolean = false
    /**
     * Starts true, so before the first load the click paths report that students were added after
     * the class instead of offering the add-students dialog.
     */
    private var hasStudents: Boolean = true
    /**
     * Set by the Rx bus subscription and cleared in onResume just before the matching reload, so
     * each bus signal triggers at most one reload per resume.
     */
    private var eventsStale: Boolean = false
    private var datesStale: Boolean = false

    /**
     * Locale.US keeps these outputs in English whatever the device locale. For example, dayFormat
     * gives "Mon" and dateFormat gives a zero-padded year-month-day string.
     */
    private val dayFormat = SimpleDateFormat("EEE", Locale.US)
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val monthFormat = SimpleDateFormat("MMM", Locale.US)
    private var eventDisposable: Disposable? = null

    private var searchDisposables: CompositeDisposable? = null
    private var searchSubject: PublishSubject<String>? = null
    private var searchQuery = ""

    /**
     * Called at the end of onViewReady, after the layout views exist.
     */
    private fun setupSearch() {
        val searchIcon: View = search_view.findViewById(R.id.search_plate) as View
        searchIcon.setBackgroundColor(resources.getColor(R.color.white))

        // Tapping the search area expands the SearchView and hides the placeholder label
        // tv_search.
        layout_search.setOnClickListener {
            if (search_view.isIconified) {
                tv_search.visibility = View.GONE
                search_view.isIconified = false
            }
        }

        // Each keystroke is pushed into this subject. After 750 ms with no new text, only the
        // latest value reaches the subscriber. For example, typing "m", "ma", "mat" quickly
        // produces a single load for "mat".
        searchSubject = PublishSubject.create()
        searchDisposables = CompositeDisposable()
        searchDisposables?.run {
            add(searchSubject!!
                .debounce(750, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The trimmed text is kept in searchQuery, so later reloads (refresh, filter,
                    // date change, paging) reuse the same search.
                    searchQuery = it.trim()
                    presenter.loadEvents(batchProvider?.getBatch()?.batchId
                            ?: -1, false, true, searchQuery)
                },{
                    // Errors are printed only. An error terminates this subscription, so later
                    // keystrokes would not load anything.
                    it.printStackTrace()
                }))
        }

        // Returning false lets the SearchView carry out its normal close after the label is shown
        // again.
        search_view.setOnCloseListener {
            tv_search.visibility = View.VISIBLE
            false
        }

        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                searchSubject?.onNext(newText)
                return true
            }

            // Returning false leaves submit handling to the SearchView. Loading is driven only by
            // text changes.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })

    }

    /**
     * Users who are neither the batch owner nor a co-owner with studentManagementPermission set to
     * YES get a toast instead. A missing batch passes ownerId -1 to isBatchOwner, and null
     * co-owner settings also count as no permission.
     */
    override fun showAddStudentsDialog() {
        if (!presenter.isBatchOwner(batchProvider?.getBatch()?.ownerId ?: -1) && (coownerSettings == null ||
                        coownerSettings?.studentManagementPermission != AppConstants.ToggleOption.YES.value)) {
            showToast(getString(R.string.you_dont_have_permission_to_add_students_ask_owner))
            return
        }
        ConfirmDialog(requireContext(), 4, R.drawable.ic_delete_dialog,
                getString(R.string.no_students_added),
                getString(R.string.there_are_no_students_in_batch_please_add),
                getString(R.string.add_students),
                object : ConfirmDialog.ConfirmDialogListener {
                    // Confirming hands control to the host, which presents the add-students flow.
                    override fun onConfirm(i: Int) {
                        batchProvider?.onAddStudentsClicked()
                    }

                    override fun onCancel(i: Int) {

                    }
                },
                true, getString(R.string.cancel_caps)).show()
    }

    /**
     * Hides the list and shows the empty view. Only when isFiltered is exactly false can the "add"
     * button appear: with a non-empty search it shows "no class found" without the button,
     * otherwise "all empty" with the button. A null or true isFiltered shows "all empty" without
     * the button.
     */
    override fun showEmptyState(eventCount: Int?, studentCount: Int?, isFiltered: Boolean?) {
        empty_view.visibility = View.VISIBLE
        rv_events.visibility = View.GONE
        if (isFiltered == false) {
            if (!TextUtils.isEmpty(searchQuery)) {
                empty_button.visibility = View.GONE
                courses_empty_title_text.text = getString(R.string.no_class_found)
            } else {
                courses_empty_title_text.text = getString(R.string.all_empty_here)
                empty_button.visibility = View.VISIBLE
            }
        } else {
            courses_empty_title_text.text = getString(R.string.all_empty_here)
            empty_button.visibility = View.GONE
        }
        // Redraws the date strip so its item state matches the new load.
        dateAdapter?.notifyDataSetChanged()
    }

    /**
     * Clears the presenter's loading flag first; the scroll listener checks that flag before
     * requesting the next page.
     */
    override fun onEventsLoaded(reset: Boolean, eventCount: Int?, studentCount: Int?) {
        presenter.setLoading(false)
        empty_view.visibility = View.GONE
        rv_events.visibility = View.VISIBLE

        // The reset flag is passed through to the adapter together with the presenter's current
        // event list.
        eventsAdapter?.addEvents(presenter.getEvents(), reset)

        // A null count falls back to -1, so both null and 0 give false. For example, eventCount 3
        // gives true and null gives false.
        hasEvents = (eventCount ?: -1) > 0
        hasStudents = (studentCount ?: -1) > 0

        // Elvis binds tighter than >, so a null adapter counts as 0 items. With 0 items the empty
        // view shows; otherwise the list shows.
        empty_view.visibility = if (eventsAdapter?.itemCount ?: 0 > 0) View.GONE else View.VISIBLE
        rv_events.visibility = if (eventsAdapter?.itemCount
                        ?: 0 > 0) View.VISIBLE else View.GONE

        dateAdapter?.notifyDataSetChanged()
        // Passes the presenter's event dates to the strip after the redraw.
        dateAdapter?.updateEventDates(presenter.getEventDates())

        // Sets the empty-view text and button to match the search state, even when the list is
        // visible and the empty view is hidden.
        if (!TextUtils.isEmpty(searchQuery)) {
            empty_button.visibility = View.GONE
            courses_empty_title_text.text = getString(R.string.no_class_found)
        } else {
            courses_empty_title_text.text = getString(R.string.all_empty_here)
            empty_button.visibility = View.VISIBLE
        }
    }

    /**
     * True for the batch owner, or for a co-owner whose attendancePermission is YES. With no
     * batch, isBatchOwner receives -1.
     */
    fun canTakeAttendance(): Boolean {
        return presenter.isBatchOwner(batchProvider?.getBatch()?.ownerId
                ?: -1) ||
                coownerSettings?.attendancePermission == AppConstants.ToggleOption.YES.value
    }

    /**
     * Rebuilds the date strip each time it is called and returns the index of the selected day, or
     * null when no strip could be built. The header text is taken from the presenter's selected
     * day, using "" when it has none.
     */
    fun updateDateList(): Int? {
        tv_date_text.text = presenter.getFormattedDate(presenter.getSelectedDay()?.date ?: "")
        val startDatedMillis = batchProvider?.getBatch()?.createdDate

        // The date list starts from the batch's createdDate, parsed with the GMT "Z" format.
        // Without a batch or a created date the adapter is null, the strip is emptied and the
        // method returns null, so callers skip scrolling.
        dateAdapter = if (batchProvider?.getBatch() != null && startDatedMillis != null) {
            VerticalDateListAdapter(activity, presenter.getDateList(
                    DateUtils2.stringToDate(startDatedMillis, getString(R.string.date_format_Z_gmt))))
        } else {
            null
        }

        // Position of the presenter's selected day within the new list, marked as selected below.
        val position = dateAdapter?.dateList?.let { dateAdapter?.let { it1 -> presenter.getSelectedPosition(it1.dateList) } }

        if (position != null) {
            dateAdapter?.setSelectedPosition(position)
        }

        // A tap records the tapped day in the presenter, centres it, updates the header and
        // reloads that day's events with the current search.
        dateAdapter?.setOnDateClickListener {
            val item = dateAdapter?.dateList?.get(it)
            item?.let { presenter.setSelectedDay(it) }
            rv_date_select.smoothScrollToPosition(it)
            tv_date_text.text = item?.date?.run { presenter.getFormattedDate(this) }
            presenter.loadEvents(batchProvider?.getBatch()?.batchId
                    ?: -1, false, true, searchQuery)

        }

        // Replaces any previous strip adapter. Earlier adapters, and their listeners, are dropped.
        rv_date_select.setAdapter(dateAdapter)

        return position
    }

    override fun onLoadingStarted() {
        // Safe-call because this can run when the layout view is absent.
        swipe_refresh_layout?.apply {
            isRefreshing = true
        }
    }

    fun hasStudentsAdded(): Boolean {
        return hasStudents
    }

    fun hasEventsAdded(): Boolean {
        return hasEvents
    }

    override fun getBaseActivity2(): BaseActivity {
        return baseActivity
    }

    /**
     * Reloads with true as the second argument. The isInitialized check guards calls that arrive
     * before onCreateView has injected the presenter.
     */
    override fun onEmptyState() {
        if (::presenter.isInitialized) {
            presenter.loadEvents(batchProvider?.getBatch()?.batchId
                    ?: -1, true, true, searchQuery)
        }
    }

    /**
     * Logs an analytics event when enabled; a failure there is logged and does not stop the click
     * handling.
     */
    override fun onEventClicked(adapterPosition: Int) {


        if (presenter.isAnalyticsEnabled()) {
            try {
                val attrs: HashMap<String, Any> = HashMap()
                attrs["ACTION"] = "Batch Class mark attendance click"
                attrs["batchId"] = "" + batchProvider?.getBatch()?.batchId
                attrs["batchCode"] = "" + batchProvider?.getBatch()?.batchCode
                attrs["batchName"] = "" + batchProvider?.getBatch()?.name
                attrs["batchCategory"] = "" + batchProvider?.getBatch()?.subjects
                attrs["batchCourse"] = "" + batchProvider?.getBatch()?.courseName
                Analytics.trackEvent(attrs, requireContext())
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
        }

        // Nothing happens for an inactive batch. Otherwise the order is: permission, then events
        // (open the clicked class), then students (explain that students were added later), else
        // offer to add students.
        if (batchProvider?.isActiveBatch() == true)
            if (canTakeAttendance()) {
                if (hasEvents) {
                    val intent = Intent(context, AttendanceActivity::class.java)
                    // adapterPosition indexes the presenter's event list, so that list and the
                    // adapter must stay in the same order.
                    intent.putExtra("PARAM_EVENT", presenter.getEvents()[adapterPosition])
                    intent.putExtra("PARAM_DATE", presenter.getSelectedDay()?.date)
                    intent.putExtra("param_batch_details", batchProvider?.getBatch())
                    intent.putExtra("param_coowner_settings", coownerSettings)
                    intent.putExtra("PARAM_CAN_TAKE_ATTENDANCE", true)
                    // Request code 66 is the one onActivityResult handles; both launch paths use
                    // it.
                    startActivityForResult(intent, 66)
                } else if (hasStudents) {
                    showErrorResource(R.string.you_added_students_after_this_class)
                } else {
                    showAddStudentsDialog()
                }
            } else {
                Toast.makeText(context, R.string.you_dont_have_attendance_permission, Toast.LENGTH_SHORT).show()
            }
    }

    private fun subscribeToEvents() {
        eventDisposable = CompositeDisposable()
        // Any EventsRefreshEvent or DatesRefreshEvent on the app bus only marks data as stale. The
        // reload waits for onResume, so it does not run while the fragment is in the background.
        // The subscription is disposed in onDestroy.
        eventDisposable = (requireActivity().applicationContext as ClassplusApplication).getRxBus().toObservable().subscribe {
            if (it is EventsRefreshEvent)
                eventsStale = true
            if (it is DatesRefreshEvent)
                datesStale = true
        }
    }

    override fun onLoadingFinished() {
        swipe_refresh_layout?.apply {
            isRefreshing = false
        }
    }

    override fun showSnackbar(message: String) {
        if (messagesAllowed)
            super.showSnackbar(message)
    }

    /**
     * Must run before any presenter use. onCreateView calls it, so the presenter is ready when
     * onViewReady runs.
     */
    private fun injectDependencies() {
        getComponent().inject(this)
        presenter.attachView(this)
    }

    /**
     * Sets up the views in dependency order: the filter dialog first (its field is lateinit), then
     * today's date as the selected day, because updateDateList reads it to build the header and
     * find the selected position.
     */
    override fun onViewReady(inflatedView: View) {
        setupFilterDialog()

        Calendar.getInstance().apply {
            val day = VerticalDayModelSelected(dayFormat.format(this.time), this.get(Calendar.DAY_OF_MONTH),
                    dateFormat.format(this.time), false)
            presenter.setSelectedDay(day)
        }

        rv_events.layoutManager = LinearLayoutManager(context)
        // canTakeAttendance() is evaluated once here. Later calls to updateCoownerSettings do not
        // rebuild this adapter.
        eventsAdapter = EventsAdapter(requireContext(), presenter.getEvents(), canTakeAttendance())
        eventsAdapter?.setListener(this)
        rv_events.adapter = eventsAdapter
        rv_events.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val pastVisibleItems = (recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findLastVisibleItemPosition()

                // Load the next page once the last item becomes visible
                recyclerView.adapter?.let {
                    // Asks for the next page when the last item is visible. For example, with 20
                    // items the last visible index 19 gives 19 + 1 == 20. The loading and has-more
                    // checks stop repeat requests while scrolling.
                    if (pastVisibleItems + 1 == it.itemCount) {
                        if (!presenter.isLoading() && presenter.hasMoreItems()) {
                            // The only call that passes false as the third argument; every other
                            // caller passes true.
                            presenter.loadEvents(batchProvider?.getBatch()?.batchId
                                    ?: -1, false, false,
                                    searchQuery)
                        }
                    }
                }

            }
        })

        rv_date_select.setHasFixedSize(true)
        // Centres items horizontally, with 16 dp between dates.
        rv_date_select.layoutManager = ScrollCenterLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rv_date_select.addItemDecoration(SpacingItemDecoration(ViewUtils.dpToPx(16f), 0))
        // Builds the strip, then jumps to the selected date without animation; a null position
        // skips the jump.
        val position = updateDateList()

        if (position != null)
            rv_date_select.scrollToPosition(position)

        ll_date.setOnClickListener { onSelectStartDateClicked() }

        ll_filter.setOnClickListener { filterBottomSheetDialog.show() }

        swipe_refresh_layout.setOnRefreshListener {
            presenter.loadEvents(batchProvider?.getBatch()?.batchId ?: -1, false, true, searchQuery)
        }
        setupSearch()

        courses_empty_imageView.setImageResource(R.drawable.ic_attendance)
        courses_empty_title_text.text = getString(R.string.all_empty_here)
        courses__empty_subtitle_text.text = getString(R.string.looks_like_you_dont_have_classes)
        empty_button.text = getString(R.string.mark_attendance)
        empty_button.visibility = View.VISIBLE
        // Works like onEventClicked, but opens AttendanceActivity with PARAM_NO_EVENT_ATTENDANCE
        // instead of a specific event. Unlike the row path, it uses a toast for the
        // students-added-later message.
        empty_button.setOnClickListener {

            if (presenter.isAnalyticsEnabled()) {
                try {
                    val attrs: HashMap<String, Any> = HashMap()
                    attrs["ACTION"] = "Batch Class mark attendance click"
                    attrs["batchId"] = "" + batchProvider?.getBatch()?.batchId
                    attrs["batchCode"] = "" + batchProvider?.getBatch()?.batchCode
                    attrs["batchName"] = "" + batchProvider?.getBatch()?.name
                    attrs["batchCategory"] = "" + batchProvider?.getBatch()?.subjects
                    attrs["batchCourse"] = "" + batchProvider?.getBatch()?.courseName
                    Analytics.trackEvent(attrs, requireContext())
                } catch (e: Exception) {
                    ErrorLogger.logException(e)
                }
            }


            if (batchProvider?.isActiveBatch() == true) {
                if (canTakeAttendance()) {
                    if (hasEvents) {
                        val intent = Intent(context, AttendanceActivity::class.java)
                        intent.putExtra("PARAM_NO_EVENT_ATTENDANCE", true)
                        intent.putExtra("PARAM_DATE", presenter.getSelectedDay()?.date)
                        intent.putExtra("param_batch_details", batchProvider?.getBatch())
                        intent.putExtra("param_coowner_settings", coownerSettings)
                        intent.putExtra("PARAM_CAN_TAKE_ATTENDANCE", canTakeAttendance())
                        startActivityForResult(intent, 66)
                    } else if (hasStudents) {
                        showToast(getString(R.string.you_added_students_after_this_class))
                    } else {
                        showAddStudentsDialog()
                    }
                } else {
                    Toast.makeText(context, getString(R.string.you_dont_have_attendance_permission), Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Subscribes once the views are set up, so the stale flags can only be set after the
        // initial load path exists.
        subscribeToEvents()

        layout_search_container.setOnClickListener {
            if (search_view.isIconified) {
                tv_search.visibility = View.GONE
                search_view.isIconified = false
            }
        }

        layout_search.setOnClickListener {
            if (search_view.isIconified) {
                tv_search.visibility = View.GONE
                search_view.isIconified = false
            }
        }

        search_view.setOnSearchClickListener {
            tv_search.visibility = View.GONE
        }

        // Losing focus with an empty query collapses the SearchView and restores the placeholder
        // label.
        search_view.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus && search_view.query.toString().isEmpty()) {
                search_view.onActionViewCollapsed()
                tv_search.visibility = View.VISIBLE
            }
        }
    }

    private fun setupFilterDialog() {
        filterBottomSheetDialog = BottomSheetDialog(requireContext())
        val sheetView = layoutInflater.inflate(R.layout.layout_attendance_filter_bottom_sheet, null)
        val recyclerView = sheetView.findViewById<RecyclerView>(R.id.rv_categories)
        val close = sheetView.findViewById<ImageView>(R.id.close)
        val titleTV = sheetView.findViewById<View>(R.id.tv_title) as TextView
            titleTV.text = getString(R.string.filter)

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Two options: "my classes" with id 1 and "all classes" with id 0.
        val list = arrayListOf<NameId>(
                NameId(getString(R.string.my_classes_caps), 1),
                NameId(getString(R.string.all_classes_caps), 0)
        )

        // The selected id arrives as a string and is matched against itemId.toString(). For
        // example, "0" sets the label to the all-classes text; an id matching neither option
        // leaves the label empty. The filter is stored in the presenter before the reload, so the
        // reload uses it.
        val adapter = SelectSingleItemAdapterNew(context, list, false) { id ->
            filterBottomSheetDialog.dismiss()
            presenter.setFilter(id)
            tv_filter.text = list.find {
                it.itemId.toString() == id
            }?.itemName ?: ""
            presenter.loadEvents(batchProvider?.getBatch()?.batchId
                    ?: -1, false, true, searchQuery)
        }

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter


        close.setOnClickListener {
            filterBottomSheetDialog.dismiss()
        }

        filterBottomSheetDialog.setContentView(sheetView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reloads only when the attendance screen started with request code 66 returns RESULT_OK.
        // Other results leave the list as it is.
        when (requestCode) {
            66 -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.loadEvents(batchProvider?.getBatch()?.batchId
                            ?: -1, false,
                            true, searchQuery)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not this listener type makes attaching fail with a RuntimeException. The
        // host is then kept as the batchProvider.
        if (context is StudentsFragment.OnFragmentInteractionListener)
            batchProvider = context as BatchProvider
        else
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        // Reads back the co-owner settings stored by newInstance. Without arguments,
        // coownerSettings stays null, which permission checks treat as no co-owner rights.
        arguments?.let {
            coownerSettings = it.getParcelable("param_coowner_settings")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        injectDependencies()
        return inflater.inflate(R.layout.fragment_tutor_attendance, container, false)
    }

    /**
     * Detaches the presenter, drops the host reference and disposes the Rx bus subscription.
     * Callbacks after this point find batchProvider null and use -1 as the batch id.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
        batchProvider = null
        eventDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
    }

    override fun onResume() {
        super.onResume()

        // Each flag is cleared before it is acted on, so one bus signal leads to one reload or one
        // strip rebuild.
        if (eventsStale) {
            eventsStale = false
            presenter.loadEvents(batchProvider?.getBatch()?.batchId
                    ?: -1, false, true, searchQuery)
        }

        if (datesStale) {
            datesStale = false
            updateDateList()
        }
    }

    /**
     * Opens a date picker preset to the selected day. Dates after the current moment (plus one
     * second) cannot be picked, and neither can dates before the batch's creation.
     */
    fun onSelectStartDateClicked() {
        val datePicker = DatePickerFragment()

        val startDateCal = presenter.parseDate(presenter.getSelectedDay()?.date, getString(R.string.date_format))
        startDateCal?.apply {
            datePicker.setDate(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DATE))
        }

        datePicker.setMaxDate(Calendar.getInstance().timeInMillis + 1000)
        // If the parsed creation time is not earlier than the current time, the minimum becomes
        // the current time instead. If parsing gives null, no minimum is set.
        val createdTime = presenter.parseDate(batchProvider?.getBatch()?.createdDate, getString(R.string.date_format_Z_gmt))
        createdTime?.let {
            if (it.timeInMillis < Calendar.getInstance().timeInMillis) {
                datePicker.setMinDate(createdTime.timeInMillis)
            } else {
                datePicker.setMinDate(Calendar.getInstance().timeInMillis)
            }
        }

        // Builds the chosen day on a fresh Calendar, stores it in the presenter, rebuilds the
        // strip so the new day is found and scrolled to, and then reloads with true as the second
        // argument, as onEmptyState does.
        datePicker.setOnDateSetListener { year, monthOfYear, dayOfMonth ->
            Calendar.getInstance().apply {
                this.set(Calendar.YEAR, year)
                this.set(Calendar.MONTH, monthOfYear)
                this.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val day = VerticalDayModelSelected(dayFormat.format(this.time), this.get(Calendar.DAY_OF_MONTH),
                        dateFormat.format(this.time), false)
                presenter.setSelectedDay(day)
            }

            updateDateList()?.apply {
                rv_date_select.smoothScrollToPosition(this)
            }
            presenter.loadEvents(batchProvider?.getBatch()?.batchId
                    ?: -1, true, true, searchQuery)
        }

        datePicker.show(childFragmentManager, DatePickerFragment.TAG)
    }

    /**
     * Only replaces the field. Later permission checks read it, but the events adapter keeps the
     * permission it was built with.
     */
    fun updateCoownerSettings(coownerSettings: BatchCoownerSettings) {
        this.coownerSettings = coownerSettings
    }

}
