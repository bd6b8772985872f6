package app.tutor.attendance

import app.ui.fragment.BaseView
import co.classplus.app.ui.base.BaseActivity

/** What the attendance tab's presenter and its rows tell the tab. */
interface AttendanceView : BaseView {
    fun showAddStudentsDialog()
    /**
     * The counts are null when the response has no data. isFiltered marks the "1" filter.
     */
    fun showEmptyState(eventCount: Int?, studentCount: Int?, isFiltered: Boolean?)
    fun onEventsLoaded(reset: Boolean, eventCount: Int?, studentCount: Int?)
    fun getBaseActivity2(): BaseActivity
    fun onEventClicked(adapterPosition: Int)
}
