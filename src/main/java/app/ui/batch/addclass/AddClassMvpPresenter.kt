/*
 * Declares the presenter of the add- and update-class screens. It attaches and detaches the view
 * and loads the subject and faculty lists for a batch. It also holds the chosen subject, faculty,
 * start time and end time through paired getters and setters, and creates a class from weekly
 * timings or updates one by its id.
 */
package app.ui.batch.addclass

import android.os.Bundle
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.days.DayV2

/** What the add- and update-class screens ask of their presenter (AddClassPresenter). */
interface AddClassMvpPresenter<V : AddClassView> {
    fun attachView(view: V)
    fun detachView()
    fun fetchSubjects(batchId: Int)
    fun fetchFaculties(batchCode: String?, batchId: Int, batchOwnerName: String)
    fun addClass(timings: ArrayList<DayV2>, batchId: Int)
    fun updateClass(classId: Int, batchId: Int)
    fun getSubjects(): ArrayList<NameId>
    fun setSubjects(subjects: ArrayList<NameId>)
    fun getFaculties(): ArrayList<NameId>
    fun setFaculties(faculties: ArrayList<NameId>)
    fun getSelectedSubject(): NameId?
    fun setSelectedSubject(selectedSubject: NameId?)
    fun getSelectedFaculty(): NameId?
    fun setSelectedFaculty(selectedFaculty: NameId?)
    fun getStartTime(): String
    fun setStartTime(start: String)
    fun getEndTime(): String
    fun setEndTime(end: String)
    fun retryFailedApi(data: Bundle?, tag: String?)
}
