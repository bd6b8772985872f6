/*
 * Callbacks the presenter calls with a page of batch or homework students, with a flag telling
 * whether to replace the list, or with approval success.
 */
package app.homework.ui.student

import app.ui.fragment.BaseView
import co.classplus.app.data.model.base.StudentBaseModel
import co.classplus.app.data.model.homework.AssignmentStudentDetailsModel

interface StudentSelectionView : BaseView {
    fun showStudentList(isRefreshing: Boolean, list: java.util.ArrayList<StudentBaseModel>)
    fun showHomeworkStudents(isRefreshing: Boolean, assignmentStudentDetailsModel: AssignmentStudentDetailsModel?)
    fun showApproveSuccess()
}
