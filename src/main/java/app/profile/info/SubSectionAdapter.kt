/*
 * Binds a section's items as rows of name and value, followed by one footer row when there is a
 * footer and canAdd is set. Every tap goes to the StudentInfoView listener, which does the work;
 * the adapter only picks the callback by position and item type. Holders are recycled, so each
 * bind resets the action button before deciding it again.
 */
package app.profile.info

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.studentprofile.info.InfoItemModel
import co.classplus.app.data.model.studentprofile.info.SectionFooterData
import co.sansa.opszl.R

/**
 * The items of one profile section, and its footer action. A tap acts by the item's type: e-mail
 * or mobile opens the contact app, a file is downloaded and opened, a user's profile opens; a
 * parent has a "more" button (edit, delete) for those who may add parents, a user a chat button.
 */
class SubSectionAdapter(
    val canEdit: Boolean,
    val canAdd: Boolean,
    val canDelete: Boolean,
    val sectionId: Int,
    val parentPosition: Int,
    val items: ArrayList<InfoItemModel>,
    val listener: StudentInfoView,
    val footer: SectionFooterData?
) : RecyclerView.Adapter<SubSectionAdapter.ItemHolder>() {

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val value: TextView = view.findViewById(R.id.tv_value)
        val action: ImageView = view.findViewById(R.id.iv_action)
    }

    private val hasFooter get() = footer != null && canAdd

    /**
     * Three items with a footer come to four rows, with the footer at position 3.
     */
    override fun getItemCount() = items.size + if (hasFooter) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_profile_info_sub_section, parent, false)
    )

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // Cleared on every bind so that a recycled holder keeps no button or listener from the row
        // it showed before.
        holder.action.visibility = View.GONE
        holder.action.setOnClickListener(null)
        // Only a footer row can sit at items.size, since the count adds that row only when
        // hasFooter holds.
        if (position == items.size) {
            holder.name.text = footer?.text
            holder.value.text = null
            holder.itemView.setOnClickListener { listener.onAddParentClicked() }
            return
        }
        val item = items[position]
        holder.name.text = item.subSectionName
        holder.value.text = item.value
        holder.itemView.setOnClickListener {
            // A tap on a parent row does nothing, and neither does a tap on an item with a null
            // type; any other type goes to onContactAction with the item's value.
            when (item.type) {
                TYPE_FILE -> listener.onFileDownloadRequested(parentPosition, item)
                TYPE_USER -> listener.openUserProfile(item.id)
                TYPE_PARENT -> {}
                else -> item.type?.let { listener.onContactAction(it, item.value) }
            }
        }
        // A parent gets the more button only when canAdd is set; a user always gets the chat
        // button; other rows keep the button hidden.
        if (item.type == TYPE_PARENT && canAdd) {
            holder.action.visibility = View.VISIBLE
            holder.action.setImageResource(R.drawable.ic_more_vert)
            holder.action.setOnClickListener { listener.onItemMoreClicked(item) }
        } else if (item.type == TYPE_USER) {
            holder.action.visibility = View.VISIBLE
            holder.action.setImageResource(R.drawable.ic_chat_profile)
            holder.action.setOnClickListener { listener.onChatClicked(item) }
        }
    }

    companion object {
        const val TYPE_FILE = "file"
        const val TYPE_USER = "user"
        const val TYPE_PARENT = "parent"
    }
}
