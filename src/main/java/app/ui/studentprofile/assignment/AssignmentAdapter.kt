/*
 * Row 0 is always the filter row, and assignment i is at position i + 1. The count is therefore
 * the list size plus one, so the filter row shows even with no assignments. Every row inflates
 * item_my_video, whose root must be a TextView for the casts in onBindViewHolder.
 */
package app.ui.studentprofile.assignment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.studentprofile.Assignment.AssignmentModel
import co.sansa.opszl.R

/** A student's assignments under a filter row (a tap opens the filters; it says when filters are applied); an assignment's tap goes to the listener. */
class AssignmentAdapter(private val onFilterClicked: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<AssignmentModel>()
    private var filterActive = false
    private var listener: Listener? = null

    interface Listener {
        fun onAssignmentClick(assignmentModel: AssignmentModel)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun updateList(list: List<AssignmentModel>) {
        // Copies the given list, so later changes to the caller's list do not show here.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clearItems() = updateList(emptyList())

    fun setFilterActive(active: Boolean) {
        filterActive = active
        // Only the filter row is redrawn.
        notifyItemChanged(0)
    }

    override fun getItemCount() = items.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_my_video, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as TextView
        if (position == 0) {
            row.setText(if (filterActive) R.string.filters_applied else R.string.filter)
            row.setOnClickListener { onFilterClicked() }
            return
        }
        val assignment = items[position - 1]
        row.text = assignment.name
        // A tap before setListener is ignored.
        row.setOnClickListener { listener?.onAssignmentClick(assignment) }
    }
}
