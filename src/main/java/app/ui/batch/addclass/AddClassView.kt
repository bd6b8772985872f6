/*
 * Callbacks the add-class presenter uses to refresh lists and report errors or success.
 */
package app.ui.batch.addclass

import app.ui.fragment.BaseView

interface AddClassView: BaseView {
    fun updateSubjectList()
    fun updateFacultyList()
    fun showFacultiesError()
    fun showAddClassSuccess()
    fun showUpdateClassSuccess()
}
