/*
 * Shows recipient strings as capsules in a RecyclerView with an optional remove icon.
 * setRecipients and clearRecipients clear and refill the same ArrayList that was passed to the
 * constructor, so the caller's list changes too, and each change redraws all rows. A tap on the
 * remove icon only reports the row's position to DeleteItemListener, and the listener decides what
 * to remove.
 */
package app.ui.recipient

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.sansa.opszl.R
import kotlinx.android.synthetic.main.item_capsule_click_to_remove.view.*

class RecipientNotificationListAdapter(private var context:Context,private var recipients: ArrayList<String>,private var showCross:Boolean,
                         private var deleteItemListener: DeleteItemListener,
                         private var inflater: LayoutInflater = LayoutInflater.from(context)
) : RecyclerView.Adapter<RecipientNotificationListAdapter.ViewHolder>() {
   // Receives the adapter position of the row whose remove icon was tapped.
   interface DeleteItemListener{
        fun onItemClicked2(position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val ivRemove: ImageView = itemView.findViewById(R.id.iv_remove)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_capsule_click_to_remove, parent, false);

        val viewHolder = ViewHolder(itemView)
        return viewHolder
    }

    // Binds each recipient in the list to a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.itemView.tv_name.text = recipients[position ]

        // Visibility is set on every bind, so recycled rows follow the current showCross value.
        if(showCross){
            holder.ivRemove.visibility = View.VISIBLE
        } else {
            holder.ivRemove.visibility = View.GONE
        }

            // The position is the one captured when this row was bound, and the adapter itself
            // removes nothing.
            holder.ivRemove.setOnClickListener {
                deleteItemListener.onItemClicked2(position!!)
            }

    }

    override fun getItemCount(): Int {
        return recipients.size!!
    }


    // Replaces the contents in place rather than swapping the list reference.
    fun setRecipients(receipients:ArrayList<String>){
        recipients.clear()
        recipients.addAll(receipients)
        notifyDataSetChanged()
    }
    fun clearRecipients(){
        recipients.clear()
        notifyDataSetChanged()
    }

    // Rebinds every row so that each remove icon shows or hides at once.
    fun setShowCross(c:Boolean){
        showCross = c
        notifyDataSetChanged()
    }
}
