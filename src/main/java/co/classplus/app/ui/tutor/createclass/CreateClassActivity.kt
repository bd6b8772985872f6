/*
 * The activity builds its AddClassPresenter by hand from the application component, attaches
 * itself as the view, and asks the presenter for subjects and faculties of the batch named in the
 * intent. Spinner picks are passed to the presenter, and the presenter's updateSubjectList and
 * updateFacultyList callbacks refill the spinners from the presenter's own lists and selections.
 * Checking weekday boxes rebuilds the DayAdapter's DayV2 list, and time slots are edited through a
 * TimePickerDialog. Done hands the adapter's days to addClass, both success callbacks close with
 * RESULT_OK, and setUpDays and onDoneClick are the hooks that UpdateClassActivity overrides.
 */
package co.classplus.app.ui.tutor.createclass

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import app.deeplink.AppConstants
import app.ui.batch.addclass.AddClassMvpPresenter
import app.ui.batch.addclass.AddClassPresenter
import app.ui.batch.addclass.AddClassView
import app.ui.batch.addclass.DayAdapter
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.days.DayV2
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_create_class.*

/**
 * Adds classes to a batch (the class-timings tab's add): a subject, a faculty, and for each picked
 * weekday its time slots. UpdateClassActivity changes one class the same way.
 */
open class CreateClassActivity : BaseActivity(), AddClassView, DayAdapter.DayListener {
    lateinit var addClassPresenter: AddClassMvpPresenter<AddClassView>
    lateinit var dayAdapter: DayAdapter
    // Stays -1 when PARAM_BATCH_ID is missing, and that value is still passed to every presenter
    // call.
    var batchId = -1
    var batchCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_class)
        val component = (application as ClassplusApplication).applicationComponent
        addClassPresenter = AddClassPresenter(component.dataManager, component.schedulerProvider, CompositeDisposable())
        addClassPresenter.attachView(this)
        batchId = intent.getIntExtra("PARAM_BATCH_ID", -1)
        batchCode = intent.getStringExtra("PARAM_BATCH_CODE")
        // Starts empty; showPickedDays, or an override of setUpDays, fills it.
        dayAdapter = DayAdapter(ArrayList(), this)
        rv_days.layoutManager = LinearLayoutManager(this)
        rv_days.adapter = dayAdapter
        // A spinner's positions are mapped back to NameId items through the list that showChoices
        // keeps in its tag.
        bindSpinner(spinner_subject) { addClassPresenter.setSelectedSubject(it) }
        bindSpinner(spinner_faculty) { addClassPresenter.setSelectedFaculty(it) }
        // Runs before the fetches below, so a selection that an override puts in the presenter is
        // already there when updateSubjectList and updateFacultyList pick the item to select.
        setUpDays()
        btn_done.setOnClickListener { onDoneClick() }
        addClassPresenter.fetchSubjects(batchId)
        addClassPresenter.fetchFaculties(batchCode, batchId, intent.getStringExtra("PARAM_BATCH_OWNER_NAME").orEmpty())
    }

    /** The weekday boxes, with the day the tab was on picked. */
    open fun setUpDays() {
        // Is -1 when PARAM_DAY_SELECTED is absent, so no box starts checked. Box i stands for day
        // number i in the order of the DayLabel values; for example, a preset of 2 checks the
        // third label.
        val preset = intent.getIntExtra("PARAM_DAY_SELECTED", -1)
        AppConstants.DayLabel.values().forEachIndexed { day, label ->
            ll_week_days.addView(CheckBox(this).apply {
                text = label.dayString
                isChecked = day == preset
                // Any change to a check box rebuilds the adapter's day list from all the boxes.
                setOnCheckedChangeListener { _, _ -> showPickedDays() }
            })
        }
        // Needed once for the preset day, because isChecked is set above before the listener
        // exists and so fires nothing.
        showPickedDays()
    }

    private fun showPickedDays() {
        val picked = ArrayList<DayV2>()
        // A box's index in ll_week_days is used as its day number, matching the numbering in
        // setUpDays.
        for (day in 0 until ll_week_days.childCount) {
            val box = ll_week_days.getChildAt(day) as CheckBox
            // A day that is already in the adapter keeps its DayV2 object and so keeps the slots
            // already entered. A newly checked day gets a fresh DayV2 named by its box, and an
            // unchecked day drops out together with its slots.
            if (box.isChecked) picked.add(dayAdapter.days.find { it.dayNumber == day } ?: DayV2(day, box.text.toString()))
        }
        dayAdapter.updateDays(picked)
    }

    open fun onDoneClick() {
        // Sends a new list holding the same DayV2 objects, so later changes to the adapter's list
        // itself do not alter what was passed.
        addClassPresenter.addClass(ArrayList(dayAdapter.days), batchId)
    }

    private fun bindSpinner(spinner: Spinner, onPick: (NameId) -> Unit) {
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                @Suppress("UNCHECKED_CAST")
                (spinner.tag as? List<NameId>)?.getOrNull(position)?.let(onPick)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun showChoices(spinner: Spinner, items: ArrayList<NameId>, selected: NameId?) {
        // The adapter holds only the names, so the NameId list is kept in the tag for bindSpinner
        // to map a position back to its item.
        spinner.tag = items
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, items.map { it.name })
        // Re-selects the presenter's current pick by its id. With no pick, or an id that is not in
        // the list, indexOfFirst gives -1 and no selection is made.
        items.indexOfFirst { it.id == selected?.id }.takeIf { it >= 0 }?.let { spinner.setSelection(it) }
    }

    override fun updateSubjectList() = showChoices(spinner_subject, addClassPresenter.getSubjects(), addClassPresenter.getSelectedSubject())

    override fun updateFacultyList() = showChoices(spinner_faculty, addClassPresenter.getFaculties(), addClassPresenter.getSelectedFaculty())

    override fun showFacultiesError() {
        showToast(getString(R.string.base_api_error))
    }

    override fun showAddClassSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    override fun showUpdateClassSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    // Unchecking the box at dayNumber fires its listener, which rebuilds the adapter's list
    // without that day.
    override fun onDayClicked(dayNumber: Int, dayName: String) {
        (ll_week_days.getChildAt(dayNumber) as? CheckBox)?.isChecked = false
    }

    /** A slot's start or end was tapped: pick its time ([dayNumber] is the day's row). */
    override fun onTimingChanged(day: DayV2, timingIndex: Int, dayNumber: Int, isStartTime: Boolean) {
        // timingIndex selects the slot within the day, and the slot object is edited in place
        // below.
        val timing = day.timingList[timingIndex]
        // A slot with no time set opens the picker at 10:00.
        val time = (if (isStartTime) timing.dayStartTime else timing.dayEndTime) ?: "10:00"
        // The picker opens on the slot's time parsed from "HH:mm" text; a part that is not a
        // number falls back to hour 10 or minute 0. The argument false asks for a 12-hour clock,
        // but the callback still gets the hour as 0 to 23.
        TimePickerDialog(this, { _, hour, minute ->
            val picked = String.format("%02d:%02d", hour, minute)
            // The picked time is stored as zero-padded 24-hour text, for example hour 9 and minute
            // 5 become "09:05". The change goes into the very slot the adapter holds, and then
            // only that day's row is redrawn.
            if (isStartTime) timing.dayStartTime = picked else timing.dayEndTime = picked
            dayAdapter.updateDay(day, dayNumber)
        }, time.substringBefore(':').toIntOrNull() ?: 10, time.substringAfter(':').toIntOrNull() ?: 0, false).show()
    }

    override fun onDestroy() {
        // Pairs with the attachView call in onCreate.
        addClassPresenter.detachView()
        super.onDestroy()
    }
}
