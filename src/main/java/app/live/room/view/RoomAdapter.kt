/*
 * Lists a live class's participants by name, one text row each, with the current user's name shown
 * through the live_you string.
 */
package app.live.room.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.client.ui.live.model.ChatUser
import co.sansa.opszl.R

/** The participants of a live class, the current user marked. */
class RoomAdapter(private var items: MutableList<ChatUser>) : RecyclerView.Adapter<RoomAdapter.Holder>() {
    private var listener: ItemClickListener? = null

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    fun setItems(items: ArrayList<ChatUser>) {
        // Keeps the given list itself rather than a copy, so later changes to it show at the next
        // redraw.
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_chat_message, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = items[position]
        // The self flag picks the live_you format; every other name is shown as it is.
        holder.name.text = if (user.self) holder.name.context.getString(R.string.live_you, user.name) else user.name
    }
}
