/*
 * Keeps a list of choices and a set of chosen ids, which are the choices' type values, and binds
 * them to check-box rows. Selection changes made from code go through changed, which redraws and
 * reports to the listener. A check-box tap updates the set and reports without a redraw.
 */
package app.ui.student.performance

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.sansa.opszl.R

/**
 * A filter section's choices with a check box each: the first five, or all once expanded
 * (refresh toggles); tells its listener how many are chosen and whether all are.
 */
open class SelectableItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<MyBottomSheetDTO>()
    /**
     * Insertion-ordered ids with no repeats; getSelectedIds hands out a copy.
     */
    private val selected = LinkedHashSet<Int>()
    private var expanded = false
    private var listener: SelectionListener? = null

    interface SelectionListener {
        fun onCountChanged(count: Int)
        fun onAllSelectedChanged(isAll: Boolean)
    }

    fun setSelectionListener(listener: SelectionListener?) {
        this.listener = listener
    }

    fun setItems(list: List<MyBottomSheetDTO>) {
        items.clear()
        items.addAll(list)
        // Drops chosen ids whose item is gone, without telling the listener.
        selected.retainAll(items.map { it.type }.toSet())
        notifyDataSetChanged()
    }

    fun isExpanded() = expanded

    /** Shows all choices, or only the first five again. */
    fun refresh() {
        expanded = !expanded
        notifyDataSetChanged()
    }

    fun getSelectedIds(): Set<Int> = LinkedHashSet(selected)

    fun setSelectedIds(ids: Collection<Int>) {
        selected.clear()
        // Ids with no matching item are ignored: with items of types 1, 2 and 3, passing [2, 7]
        // selects only 2.
        selected.addAll(ids.filter { id -> items.any { it.type == id } })
        changed()
    }

    fun clearSelection() = setSelectedIds(emptyList())

    fun deselectAll() = clearSelection()

    fun selectAll() = setSelectedIds(items.map { it.type })

    /**
     * False on an empty list, even though there is nothing to choose.
     */
    fun isAllSelected() = items.isNotEmpty() && selected.size == items.size

    private fun changed() {
        notifyDataSetChanged()
        listener?.onCountChanged(selected.size)
        listener?.onAllSelectedChanged(isAllSelected())
    }

    /**
     * Collapsed, 12 items show 5 rows and 3 items show 3; expanded, all 12 show.
     */
    override fun getItemCount() = if (expanded) items.size else minOf(items.size, 5)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_filter_check, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val box = holder.itemView as CheckBox
        box.text = item.title
        // Detached first, so that setting isChecked on a reused box does not fire the previous
        // item's listener and change its selection.
        box.setOnCheckedChangeListener(null)
        box.isChecked = item.type in selected
        box.setOnCheckedChangeListener { _, checked ->
            if (checked) selected.add(item.type) else selected.remove(item.type)
            listener?.onCountChanged(selected.size)
            listener?.onAllSelectedChanged(isAllSelected())
        }
    }
}
