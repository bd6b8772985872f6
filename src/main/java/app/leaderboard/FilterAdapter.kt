/*
 * Lists the leaderboard's batches as check boxes and keeps the set of chosen batch ids. Every
 * change, whether from a tap or from the bulk calls, goes through changeSelection. That method
 * redraws the rows and then tells the listener how many are chosen and whether all of them are.
 */
package app.leaderboard

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.base.NameId

/** The batches a leaderboard can be narrowed to, each with a box; the listener follows the choice. */
class FilterAdapter : RecyclerView.Adapter<FilterAdapter.Holder>() {
    interface FilterSelectionListener {
        fun onSelectAllChanged(selected: Boolean)
        fun onFilterCountChanged(count: Int)
    }

    class Holder(val box: CheckBox) : RecyclerView.ViewHolder(box)

    private val batches = ArrayList<NameId>()
    private val selected = HashSet<Int>()
    private var listener: FilterSelectionListener? = null

    fun setBatches(list: ArrayList<NameId>) {
        batches.clear()
        batches.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelectionListener(listener: FilterSelectionListener) {
        this.listener = listener
    }

    fun resetSelection() = changeSelection { selected.clear() }

    /**
     * Adds to the current choice instead of replacing it. Call resetSelection first to get an
     * exact set.
     */
    fun setSelectedIds(ids: HashSet<Int>) = changeSelection { selected.addAll(ids) }

    fun selectAll() = changeSelection { batches.forEach { selected.add(it.id) } }

    fun deselectAll() = changeSelection { selected.clear() }

    /**
     * Returns a copy, so the caller cannot change the adapter's choice through it.
     */
    fun getSelectedIds(): Collection<Int>? = HashSet(selected)

    private fun changeSelection(change: () -> Unit) {
        change()
        notifyDataSetChanged()
        listener?.onFilterCountChanged(selected.size)
        // All-chosen compares counts only. With 3 batches and 3 chosen ids it is true, and with no
        // batches it is always false.
        listener?.onSelectAllChanged(batches.isNotEmpty() && selected.size == batches.size)
    }

    override fun getItemCount() = batches.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(CheckBox(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val batch = batches[position]
        // The old listener is removed first. Otherwise setting isChecked on a recycled box would
        // run changeSelection for another row's batch.
        holder.box.setOnCheckedChangeListener(null)
        holder.box.text = batch.name
        holder.box.isChecked = batch.id in selected
        holder.box.setOnCheckedChangeListener { _, checked ->
            changeSelection { if (checked) selected.add(batch.id) else selected.remove(batch.id) }
        }
    }
}
