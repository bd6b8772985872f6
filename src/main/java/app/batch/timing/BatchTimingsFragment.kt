/*
 * Shows one weekday tab of a batch's class timings in a swipe-refreshable list, with an empty
 * state and an add button. Batch and owner details arrive as fragment arguments built by
 * newInstance and are read in onAttach. onViewReady then injects and attaches the presenter and
 * starts the first fetch. The presenter holds the loaded timings and calls back through the
 * BatchTimingView methods to toggle the refresh spinner and to switch between the list and the
 * empty view. Creating a class is handed to the host activity as an Intent, editing starts
 * UpdateClassActivity for a result, and removal goes through a confirmation dialog.
 */
package app.batch.timing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import app.batch.details.BatchTimingAdapter
import app.deeplink.AppConstants.DayLabel
import app.deeplink.AppConstants.ToggleOption
import app.deeplink.AppConstants.WeekDay
import app.deeplink.ViewUtils
import app.ui.bottomsheet.BottomSheetListener
import app.ui.bottomsheet.OptionsBottomSheet
import app.ui.base.util.dialog.ConfirmDialog
import app.ui.fragment.BasePermissionFragment

import co.classplus.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.classplus.app.ui.tutor.createclass.CreateClassActivity
import co.classplus.app.ui.tutor.createclass.UpdateClassActivity
import co.sansa.opszl.R

import kotlinx.android.synthetic.main.fragment_batch_timings.*

import javax.inject.Inject

/**
 * Acts as the view for the presenter and as the listener for the options bottom sheet, so sheet
 * taps return to onBottomSheetItemClick.
 */
class BatchTimingsFragment : BasePermissionFragment(), BatchTimingView, BottomSheetListener {
    @Inject
    lateinit var presenter: BatchTimingContract<BatchTimingView>

    /**
     * tabId picks the weekday of this tab: 0 is Sunday through 6 is Saturday, and openCreateClass
     * maps any other value to Monday.
     */
    var tabId = -1
    var batchId = -1
    var courseId = -1
    var batchOwnerId = -1
    var batchOwnerUid = -1
    var batchOwnerName = ""
    var batchCode = ""
    /**
     * canEdit decides whether the add button, the empty-state button and editing inside the
     * adapter are offered.
     */
    var canEdit = false

    private var optionsDialog: OptionsBottomSheet? = null
    private var listener: TimingIntentListener? = null

    /**
     * The presenter is lateinit, so nothing may touch it before this runs. onViewReady calls it
     * first, and onDestroyView detaches the view again.
     */
    fun attachPresenter() {
        component!!.inject(this)
        presenter.attachView(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement TimingIntentListener, because openCreateClass hands its
        // Intent there instead of starting it. Any other host fails at attach time.
        if (context is TimingIntentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }

        // Bundle.getInt returns 0 for a missing key, so the -1 defaults above survive only when
        // there are no arguments at all.
        arguments?.let { bundle ->
            tabId = bundle.getInt(KEY_TAB_ID)
            batchId = bundle.getInt(KEY_BATCH_ID)
            courseId = bundle.getInt(KEY_COURSE_ID)
            batchOwnerId = bundle.getInt(KEY_BATCH_OWNER_ID)
            batchOwnerUid = bundle.getInt(KEY_BATCH_OWNER_UID)
            batchOwnerName = bundle.getString(KEY_BATCH_OWNER_NAME, "")
            batchCode = bundle.getString(KEY_BATCH_CODE, "")
            canEdit = bundle.getBoolean(KEY_CAN_EDIT, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_batch_timings, container, false)
    }

    override fun onViewReady(view: View) {
        attachPresenter()

        swipe_refresh_layout.setOnRefreshListener { onEmptyState() }
        recyclerView.layoutManager = LinearLayoutManager(context)
        optionsDialog = OptionsBottomSheet(childFragmentManager, this)

        // onEmptyState sets isPermissionRequested, so this automatic first load runs only while
        // that flag is still false. Swipe-to-refresh reloads regardless.
        if (isAttached && !isPermissionRequested) {
            onEmptyState()
        }

        fab_add_batch_time.setOnClickListener { openCreateClass() }
        empty_button.setOnClickListener { openCreateClass() }

        // This runs after the listeners are set, so a viewer without edit rights has both add
        // controls hidden from the start. showTimings and showEmptyState later reapply the same
        // rule.
        if (!canEdit) {
            empty_button.visibility = View.GONE
            fab_add_batch_time.hide()
        }
    }

    fun openCreateClass() {
        // This reduces to "not canEdit and not owner". For example, canEdit false with
        // presenter.isOwner true still goes on to build the intent.
        if (!canEdit && !(canEdit || presenter.isOwner(batchOwnerId))) {
            showErrorResource(R.string.no_permission)
            return
        }

        // A courseId of -1 or ToggleOption.NO.value counts as having no course, and a toast is
        // shown instead of opening the create screen.
        if (courseId != -1 && courseId != ToggleOption.NO.value) {
            val intent = Intent(requireContext(), CreateClassActivity::class.java)
            intent.putExtra("PARAM_BATCH_CODE", batchCode)
            intent.putExtra("PARAM_COURSE_ID", courseId)
            intent.putExtra("PARAM_BATCH_ID", batchId)
            intent.putExtra("PARAM_BATCH_OWNER_ID", batchOwnerId)
            intent.putExtra("PARAM_BATCH_OWNER_NAME", batchOwnerName)
            intent.putExtra("PARAM_BATCH_OWNER_UID", batchOwnerUid)
            // The tab index becomes the preselected day. For example, tabId 3 sends
            // WeekDay.WEDNESDAY.dayNumber with the matching DayLabel string, while -1 falls to
            // else and sends Monday.
            when (tabId) {
                0 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", WeekDay.SUNDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", DayLabel.SUNDAY.dayString)
                }
                1 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", WeekDay.MONDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", DayLabel.MONDAY.dayString)
                }
                2 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", WeekDay.TUESDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", DayLabel.TUESDAY.dayString)
                }
                3 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", WeekDay.WEDNESDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", DayLabel.WEDNESDAY.dayString)
                }
                4 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", WeekDay.THURSDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", DayLabel.THURSDAY.dayString)
                }
                5 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", WeekDay.FRIDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", DayLabel.FRIDAY.dayString)
                }
                6 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", WeekDay.SATURDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", DayLabel.SATURDAY.dayString)
                }
                else -> {
                    intent.putExtra("PARAM_DAY_SELECTED", WeekDay.MONDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", DayLabel.MONDAY.dayString)
                }
            }
            // The host activity decides how to launch the create screen
            listener?.onIntentReady(intent)
        } else {
            showToast(getString(R.string.please_add_course_subject))
        }
    }

    /**
     * Swipe refresh, the first load, refreshClassList and a successful edit result all reload
     * through here, with the current tab and batch.
     */
    override fun onEmptyState() {
        presenter.fetchTimings(tabId, batchId)
        isPermissionRequested = true
    }

    interface TimingIntentListener {
        fun onIntentReady(intent: Intent)
    }

    /**
     * 9435 is the same request code passed to startActivityForResult for the edit screen in
     * onBottomSheetItemClick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload after a class timing was updated
        if (requestCode == 9435 && resultCode == Activity.RESULT_OK)
            onEmptyState()
    }

    companion object {
        /**
         * The keys written here are the ones onAttach reads back. Any new argument has to be added
         * in both places with the same key constant.
         */
        fun newInstance(tabId: Int, batchId: Int, courseId: Int,
                        batchCode: String, batchOwnerId: Int, canEdit: Boolean,
                        batchOwnerName: String, batchOwnerUid: Int): BatchTimingsFragment {
            val bundle = Bundle()
            bundle.putInt(KEY_TAB_ID, tabId)
            bundle.putInt(KEY_BATCH_ID, batchId)
            bundle.putInt(KEY_COURSE_ID, courseId)
            bundle.putString(KEY_BATCH_CODE, batchCode)
            bundle.putInt(KEY_BATCH_OWNER_ID, batchOwnerId)
            bundle.putInt(KEY_BATCH_OWNER_UID, batchOwnerUid)
            bundle.putString(KEY_BATCH_OWNER_NAME, batchOwnerName)
            bundle.putBoolean(KEY_CAN_EDIT, canEdit)
            return BatchTimingsFragment().apply {
                arguments = bundle
            }
        }

        const val KEY_TAB_ID = "EXTRA_TAB_ID"
        const val KEY_BATCH_ID = "EXTRA_BATCH_ID"
        const val KEY_COURSE_ID = "EXTRA_COURSE_ID"
        const val KEY_BATCH_CODE = "EXTRA_BATCH_CODE"
        const val KEY_BATCH_OWNER_ID = "EXTRA_BATCH_OWNER_ID"
        const val KEY_BATCH_OWNER_UID = "EXTRA_BATCH_OWNER_UID"
        const val KEY_BATCH_OWNER_NAME = "EXTRA_BATCH_OWNER_NAME"
        const val KEY_CAN_EDIT = "EXTRA_CAN_EDIT"

        /**
         * These values go into each bottom-sheet item as its type, and onBottomSheetItemClick
         * compares item.type against them.
         */
        private const val ACTION_EDIT = 1
        private const val ACTION_REMOVE = 2
    }

    override fun refreshClassList() {
        onEmptyState()
    }

    override fun onLoadingStarted() {
        // The guard avoids setting the refresh state again when a swipe gesture has already
        // started it.
        if (!swipe_refresh_layout.isRefreshing) swipe_refresh_layout.isRefreshing = true
    }

    override fun showTimings() {
        empty_view.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        empty_button.visibility = View.GONE
        if (canEdit)
            fab_add_batch_time.show()
        else fab_add_batch_time.hide()
        // The adapter shows presenter.timings as held right now, and row editing is allowed only
        // when presenter.isTutor() is true and canEdit is also true. A new adapter is built on
        // every call, so each reload replaces the whole list.
        recyclerView.adapter = BatchTimingAdapter(context!!, presenter.timings, 1,
                    if (presenter.isTutor()) canEdit else false).apply {
                    setListener(this@BatchTimingsFragment)
                }
    }

    override fun showEmptyState() {
        empty_view.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        courses_empty_imageView.layoutParams = LinearLayout.LayoutParams(ViewUtils.dpToPx(112f), ViewUtils.dpToPx(112f))
        courses_empty_imageView.apply { setImageResource(R.drawable.ic_calendar_outline) }

        courses_empty_title_text.text = getString(R.string.no_classes)
        // The "click add" hint needs both tutor status and canEdit, while the empty button below
        // only checks canEdit.
        if (presenter.isTutor() && canEdit) {
            courses__empty_subtitle_text.text = getString(R.string.click_add_to_create_class)
            courses__empty_subtitle_text.visibility = View.VISIBLE
        } else courses__empty_subtitle_text.visibility = View.GONE
        empty_button.apply {text = getString(R.string.add_classes) }
        fab_add_batch_time.hide()
        if (canEdit) empty_button.visibility = View.VISIBLE else empty_button.visibility = View.GONE
    }

    override fun onLoadingFinished() {
        swipe_refresh_layout.isRefreshing = false
    }

    /**
     * Delete progress uses the base class loader through super, not the swipe-refresh spinner this
     * class shows for fetches.
     */
    override fun showDeleteProgress() {
        super.onLoadingStarted()
    }

    override fun hideDeleteProgress() {
        super.onLoadingFinished()
    }

    /**
     * The row position travels to the sheet as a string tag and comes back as the position
     * argument of onBottomSheetItemClick.
     */
    override fun showSelectedDay(position: Int) {
        val list: ArrayList<MyBottomSheetDTO> = ArrayList()
        list.add(MyBottomSheetDTO(getString(R.string.edit_class), R.drawable.ic_edit_pencil_grey, ACTION_EDIT))
        list.add(MyBottomSheetDTO(getString(R.string.remove_class), R.drawable.ic_chat_delete_new, ACTION_REMOVE))
        optionsDialog?.apply {
            showOptions(list, position.toString())
        }
    }

    override fun onDestroyView() {
        // The presenter is detached in onDestroyView, matching attachPresenter, which is called from
        // onViewReady.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onBottomSheetItemClick(item: MyBottomSheetDTO, position: String?) {
        // The tag is parsed back into an index into presenter.timings, and a null tag becomes -1.
        val timingIndex = position?.toInt() ?: -1
        // The same permission rule as openCreateClass applies: canEdit or ownership of the batch.
        if (canEdit || canEdit || presenter.isOwner(batchOwnerId)) {
            when {
                item.type == ACTION_EDIT -> {
                    val intent = Intent(context, UpdateClassActivity::class.java)
                    intent.putExtra("PARAM_BATCH_CODE", batchCode)
                    intent.putExtra("PARAM_COURSE_ID", courseId)
                    intent.putExtra("PARAM_BATCH_ID", batchId)
                    intent.putExtra("PARAM_BATCH_OWNER_ID", batchOwnerId)
                    intent.putExtra("PARAM_BATCH_OWNER_UID", batchOwnerUid)
                    intent.putExtra("PARAM_BATCH_OWNER_NAME", batchOwnerName)
                    // The chosen timing object is passed as an extra, so the update screen starts
                    // from that entry's current values.
                    intent.putExtra("PARAM_TIMING", presenter.timings[timingIndex])

                    startActivityForResult(intent, 9435)
                }
                item.type == ACTION_REMOVE -> {
                    optionsDialog?.dismiss()
                    // The options sheet is dismissed first so the confirmation dialog is not
                    // stacked over it.
                    ConfirmDialog(context!!, 1, R.drawable.ic_delete_dialog,
                            getString(R.string.remove_confirmation),
                            getString(R.string.are_you_sure_to_delete_class), getString(R.string.yes_remove),
                            object: ConfirmDialog.ConfirmDialogListener {
                                override fun onPositiveClick(from: Int) {
                                    // The timing is read again when the user confirms, by index
                                    // into presenter.timings, and its id is sent to the presenter
                                    // for deletion.
                                    presenter.deleteTiming(presenter.timings[timingIndex].id)
                                }

                                override fun onNegativeClick(from: Int) {
                                }
                            }).show()
                }
            }
        } else {
            // Users without edit rights or ownership only get this message, and no action is
            // taken.
            Toast.makeText(context, R.string.no_permission, Toast.LENGTH_LONG).show()
        }
    }
}
