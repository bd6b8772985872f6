/*
 * Shows one category's sub-categories as removable capsules in a nested list. The list is edited
 * in place, and after each removal the adapter tells its listener, passing both the category row's
 * index and the removed item's index. The remove icon shows only when editable is true and the
 * item count differs from maxCount.
 */
package app.ui.videostore.category

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.base.NameId
import co.sansa.opszl.R
import app.ViewIds

class SubCategoryAdapter constructor(
    position: Int, subCategories: ArrayList<NameId>, editable: Boolean, maxCount: Int,
    deleteItemListner: SubCategoryListener
) :
    RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder>() {
    var subCategories: ArrayList<NameId> = subCategories
    var listener: SubCategoryListener = deleteItemListner
    /**
     * This is the index of the parent category row, not the bind position, and it is sent back to
     * the listener as categoryPosition.
     */
    var position = position
    var editable: Boolean = editable
    var maxCount: Int = maxCount

    override fun getItemCount(): Int {
        return subCategories.size
    }

    fun replaceSubCategories(receipients: ArrayList<NameId>) {
        subCategories.clear()
        subCategories.addAll(receipients)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SubCategoryViewHolder, position: Int) {
        with(holder) {
            itemView.findViewById<TextView>(ViewIds.tv_name).text = subCategories[position].name
            if (editable) {
                // Worked example: when editable is true with maxCount 3, the icons hide only when
                // exactly 3 items are shown. With maxCount 0, a non-empty list always shows them.
                if (subCategories.size == maxCount) {
                    removeIcon.visibility = View.GONE
                } else {
                    removeIcon.visibility = View.VISIBLE
                }
            } else {
                removeIcon.visibility = View.GONE
            }
            removeIcon.setOnClickListener {
                // The item is removed from this adapter's own list first. The listener then
                // receives the same index so it can remove the matching item from the owner's
                // data.
                subCategories.remove(subCategories[position])
                notifyDataSetChanged()
                listener.onSubCategoryRemoved(it.context, this@SubCategoryAdapter.position, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryViewHolder {
        val rowView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_capsule_click_to_remove_new, parent, false)
        return SubCategoryViewHolder(rowView)
    }

    inner class SubCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameText: TextView = itemView.findViewById(R.id.tv_name)
        val removeIcon: ImageView = itemView.findViewById(R.id.iv_remove)
    }

    interface SubCategoryListener {
        fun onSubCategoryRemoved(context: Context, categoryPosition: Int, subCategoryPosition: Int)
    }
}
