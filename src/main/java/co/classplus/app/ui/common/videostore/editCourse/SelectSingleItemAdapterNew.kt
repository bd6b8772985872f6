/*
 * Shows one radio button per NameId, labelled with itemName. A click stores that itemId, redraws
 * every row so that only the matching one is checked (and only when showSelection is true), and
 * passes the id as text to onPick; for example, itemId 4 becomes "4".
 */
package co.classplus.app.ui.common.videostore.editCourse

import android.content.Context
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.base.NameId

/** Options to pick one of; the pick's id (as text) goes to [onPick]. */
class SelectSingleItemAdapterNew(
    private val context: Context?,
    private val items: ArrayList<NameId>,
    private val showSelection: Boolean,
    private val onPick: (String) -> Unit
) : RecyclerView.Adapter<SelectSingleItemAdapterNew.Holder>() {
    /**
     * Null until the first click, so no button starts checked.
     */
    private var selectedId: Int? = null

    class Holder(val button: RadioButton) : RecyclerView.ViewHolder(button)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(RadioButton(context ?: parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.button.text = item.itemName
        holder.button.isChecked = showSelection && item.itemId == selectedId
        holder.button.setOnClickListener {
            selectedId = item.itemId
            notifyDataSetChanged()
            onPick(item.itemId.toString())
        }
    }
}
