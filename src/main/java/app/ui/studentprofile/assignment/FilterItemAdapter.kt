package app.ui.studentprofile.assignment

import app.ui.student.performance.SelectableItemAdapter

/** The filter sheet's choices under the names the assignments tab uses (SelectableItemAdapter's). */
class FilterItemAdapter : SelectableItemAdapter() {
    /**
     * Extends SelectionListener, so a tab's Listener can go wherever the base adapter takes one.
     */
    interface Listener : SelectionListener

    fun setListener(listener: Listener?) = setSelectionListener(listener)

    fun refreshList() = refresh()

    fun allSelected() = isAllSelected()
}
