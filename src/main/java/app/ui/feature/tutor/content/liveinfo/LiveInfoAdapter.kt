/*
 * Shows each live-info entry as one TextView cell, with the heading and the value on two lines.
 */
package app.ui.feature.tutor.content.liveinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.liveClasses.LiveClassInfoDataModel.LiveInfo
import co.sansa.opszl.R

/** The info grid of a live class's details: a heading and its value per cell. */
class LiveInfoAdapter(private val items: List<LiveInfo>) : RecyclerView.Adapter<LiveInfoAdapter.Holder>() {
    /**
     * The holder's itemView is the TextView itself.
     */
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_info, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position].heading + "\n" + items[position].value
    }
}
