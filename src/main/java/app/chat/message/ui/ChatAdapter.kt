/*
 * Shows live-class chat lines, one TextView per ChatMessage in the list given at construction. The
 * list is kept by reference, so items added to it appear after the adapter is notified.
 */
package app.chat.message.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.client.ui.live.model.ChatMessage
import co.sansa.opszl.R

/** The chat's lines: messages (own ones on the right) and members joining or leaving. */
class ChatAdapter(private val context: Context, private val messages: List<ChatMessage>, private val userId: String?) :
    RecyclerView.Adapter<ChatAdapter.Holder>() {

    /**
     * The inflated item layout's root must be a TextView, or the cast in onCreateViewHolder fails.
     */
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_live_chat_message, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        // Falls back to the sender's id when the sender has no name.
        val name = message.sender?.name ?: message.sender?.userId
        // Any type other than the two presence types, including null, is shown as a name-and-text
        // line.
        holder.text.text = when (message.type) {
            "USER_JOINED" -> context.getString(R.string.live_chat_joined, name)
            "USER_LEFT" -> context.getString(R.string.live_chat_left, name)
            else -> context.getString(R.string.live_chat_line, name, message.text)
        }
        // Gravity is set on every bind because holders are recycled. Only a MESSAGE whose sender
        // id equals userId goes to the end. For example, with userId "7", a MESSAGE from "7" sits
        // at the end, but a USER_JOINED from "7" stays at the start.
        holder.text.gravity = if (message.type == "MESSAGE" && message.sender?.userId == userId) Gravity.END else Gravity.START
    }
}
