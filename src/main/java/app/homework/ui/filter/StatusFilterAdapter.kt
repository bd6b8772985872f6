/*
 * Shows the status filter options as a single-choice radio list and reports the chosen one. The
 * adapter keeps a single selectedPosition, which starts at 0. A tap on a row or a call to
 * selectPosition updates it and tells the FilterListener. It then rebinds every row so that only
 * that row stays checked.
 */
package app.homework.ui.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.homework.StatusFilterModel
import co.sansa.opszl.R
import app.ViewIds

class StatusFilterAdapter(var dataList: java.util.ArrayList<StatusFilterModel>, var fragmentInteraction: FilterListener) : RecyclerView.Adapter<StatusFilterAdapter.FilterViewHolder>() {

    var selectedPosition: Int = 0
        private set

    interface FilterListener {
        fun onFilterSelected(position: Int)
    }

    class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val radioButton: RadioButton = itemView.findViewById(ViewIds.rb_item)

    }

    /**
     * Returns null for an empty list. Otherwise it indexes by selectedPosition, which is not
     * checked against the list size here.
     */
    val selectedItem: StatusFilterModel? get() = dataList.run { if (size > 0) dataList[selectedPosition] else null }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val item: StatusFilterModel = dataList[position]
        holder.radioButton.text = item.value
        holder.radioButton.isChecked = selectedPosition == position
        // The listener uses the position captured at bind time. notifyDataSetChanged rebinds all
        // rows, which clears the previously checked button.
        holder.radioButton.setOnClickListener {
            selectedPosition = position
            fragmentInteraction.onFilterSelected(position)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_filter_radio, parent, false)
        return FilterViewHolder(view)
    }

    /**
     * This sets the selection from code and runs the same listener call and refresh as a tap.
     */
    fun selectPosition(position: Int) {
        selectedPosition = position
        fragmentInteraction.onFilterSelected(selectedPosition)
        notifyDataSetChanged()
    }
}
