/*
 * Screen callbacks the timing presenter uses for loading, listing and deleting classes.
 */
package app.batch.timing

import app.ui.fragment.BaseView

interface BatchTimingView : BaseView {

    fun showEmptyState()

    fun showTimings()

    fun refreshClassList()

    fun showDeleteProgress()

    fun hideDeleteProgress()

    fun showSelectedDay(day: Int)
}
