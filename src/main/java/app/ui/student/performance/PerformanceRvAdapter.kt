package app.ui.student.performance

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.student.dashboard.StudentBatchTest
import co.sansa.opszl.R

/**
 * A student's tests, under a filter row (a tap opens the filters; it says when filters are
 * applied). A test's tap asks for its solution. [isCourse]: the tests are a course's.
 */
class PerformanceRvAdapter(
    private val context: Context?,
    private val tests: ArrayList<StudentBatchTest>,
    private val isCourse: Boolean,
    private val onFilterClicked: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var filtered = false
    private var solutionListener: OnTestSolutionListener? = null

    /** A batch's or course's section opened or closed. */
    interface OnSectionToggleListener

    interface OnTestSolutionListener {
        fun onSolutionClicked(model: StudentBatchTest?)
    }

    fun setOnSectionToggleListener(listener: OnSectionToggleListener) {}

    fun setOnTestSolutionListener(listener: OnTestSolutionListener) {
        solutionListener = listener
    }

    /** Whether filters are applied (the filter row says so). */
    fun setVisible(applied: Boolean) {
        filtered = applied
        // Only the filter row needs redrawing.
        notifyItemChanged(0)
    }

    fun clear() {
        tests.clear()
        notifyDataSetChanged()
    }

    /**
     * Row 0 is the filter row, so tests shift by one: row 3 shows tests[2].
     */
    override fun getItemCount() = tests.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_my_video, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The root of item_my_video must be a TextView, or this cast throws.
        val row = holder.itemView as TextView
        if (position == 0) {
            // context is nullable; with none, the row's text is empty.
            row.text = context?.getString(if (filtered) R.string.filters_applied else R.string.filter)
            // Passes the holder's adapter position: 0 here, or NO_POSITION while the row is being
            // removed.
            row.setOnClickListener { onFilterClicked(holder.adapterPosition) }
            return
        }
        val test = tests[position - 1]
        // A missing mark shows as nothing after the separator.
        row.text = "${test.testName} · ${test.marks.orEmpty()}"
        row.setOnClickListener { solutionListener?.onSolutionClicked(test) }
    }
}
