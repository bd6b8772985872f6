/*
 * Binds a tab's notifications to item_notification rows, one row per entry, and a row tap hands
 * that row's entry to the listener. The adapter edits the list it was given, not a copy, so
 * clearData and addData also change the caller's list. Each of those changes redraws every row.
 */
package app.ui.notification.panel

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.notifications.NotificationResponseModel
import co.sansa.opszl.R

/** The rows of a notification-centre tab: title and text, unread ones in bold. */
class NotificationAdapter(
    context: Context,
    private val items: ArrayList<NotificationResponseModel.NotificationData>,
    private val viewType: String?,
    private val listener: NotificationItemListener
) : RecyclerView.Adapter<NotificationAdapter.Holder>() {
    private val inflater = LayoutInflater.from(context)

    interface NotificationItemListener {
        fun onItemClick(notificatioResponse: NotificationResponseModel.NotificationData)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_notification_title)
        val message: TextView = view.findViewById(R.id.tv_notification_message)
    }

    fun clearData() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addData(list: List<NotificationResponseModel.NotificationData>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): Holder =
        Holder(inflater.inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // A null title falls back to the entry's type.
        holder.title.text = item.title ?: item.type
        holder.message.text = item.message
        // Only in the RECEIVED tab is an entry with isRead() of 0 bold. In any other tab, or with
        // any other value, the title is normal. Both typefaces are set because holders are reused,
        // so a bold row must be reset.
        val unread = viewType == "RECEIVED" && item.isRead() == 0
        holder.title.setTypeface(null, if (unread) Typeface.BOLD else Typeface.NORMAL)
        holder.itemView.setOnClickListener { listener.onItemClick(item) }
    }
}
