/*
 * Reuses CreateClassActivity's layout, presenter and spinners for one existing timing by
 * overriding its two hooks. setUpDays hides the weekday boxes, presets the subject and faculty,
 * and shows a single day with a single slot. onDoneClick passes that slot's times to the presenter
 * and calls updateClass.
 */
package co.classplus.app.ui.tutor.createclass

import android.view.View
import app.deeplink.DateUtils2
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.batch.overview.Timing
import co.classplus.app.data.model.days.DayV2
import kotlinx.android.synthetic.main.activity_create_class.*

/** Changes one class of a batch (PARAM_TIMING): its subject, faculty, start and end. */
class UpdateClassActivity : CreateClassActivity() {
    // Read on first use; PARAM_TIMING must hold a Timing for the cast to succeed.
    private val timing: Timing by lazy { intent.getSerializableExtra("PARAM_TIMING") as Timing }

    override fun setUpDays() {
        ll_week_days.visibility = View.GONE
        // Set here because the superclass calls setUpDays before it fetches the lists, which lets
        // updateSubjectList and updateFacultyList select these items by id. A null id leaves
        // nothing preset.
        addClassPresenter.setSelectedSubject(timing.subjectId?.let { NameId(timing.subjectName, it) })
        addClassPresenter.setSelectedFaculty(timing.facultyId?.let { NameId(timing.facultyName, it) })
        val day = DayV2(timing.day, DateUtils2.formatDay(timing.day))
        day.timingList.add(DayV2.Timing(timing.start, timing.end, false))
        dayAdapter.updateDays(listOf(day))
    }

    override fun onDoneClick() {
        // This is the one day and the one slot built in setUpDays, carrying any times that were
        // changed through the picker.
        val slot = dayAdapter.days.first().timingList.first()
        addClassPresenter.setStartTime(slot.dayStartTime)
        addClassPresenter.setEndTime(slot.dayEndTime)
        addClassPresenter.updateClass(timing.id, batchId)
    }
}
