package app.ui.studentprofile.assignment

import app.ui.fragment.BaseView
import co.classplus.app.data.model.studentprofile.Assignment.AssignmentModel
import co.classplus.app.data.model.studentprofile.batch.BatchProgressModel
import co.classplus.app.data.model.studentprofile.course.CourseModel

/** The profile's assignments tab: the assignments (all or filtered), the filters' batches and courses, the refresh state. */
interface StudentAssignmentView : BaseView {
    /**
     * Gives the assignment list itself; the view shows what it is given.
     */
    fun onAssignmentsLoaded(batches: ArrayList<AssignmentModel>)
    fun onAssignmentsRefreshed(batches: ArrayList<AssignmentModel>)
    fun onAssignmentsEmpty()
    fun reloadAssignments()
    /**
     * Paired with hideRefreshLoader; each refresh that shows the loader should end by hiding it.
     */
    fun showRefreshLoader()
    fun hideRefreshLoader()
    fun onBatchesLoaded(batches: ArrayList<BatchProgressModel>)
    fun onCoursesLoaded(courses: ArrayList<CourseModel>)
}
