/*
 * Lists bottom-sheet options, each row showing a title and an icon loaded with Glide. A tap on a
 * row passes that option's deeplink to the listener supplied at construction.
 */
package app.bottomsheet.options

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import co.classplus.app.data.model.chatV2.BottomSheetOption
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.sansa.opszl.R
import com.bumptech.glide.Glide
import java.util.ArrayList

class BottomSheetOptionsAdapter(val options: ArrayList<BottomSheetOption>, val interaction: OnOptionClickListener) : RecyclerView.Adapter<BottomSheetOptionsAdapter.OptionViewHolder>() {
    interface OnOptionClickListener {
        fun onDeeplinkSelected(deeplink: DeeplinkModel)
    }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val currentOption = options[position]
        holder.bind(currentOption)
        // The click looks up the option by the position captured at this bind, so it relies on
        // options staying unchanged between bind and tap.
        holder.itemView.setOnClickListener {
            onOptionClicked(position, it)
        }
    }

    private fun onOptionClicked(position: Int, view: View) {
        interaction.onDeeplinkSelected(options[position].deeplink)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_bottom_sheet_option_item, parent, false)
        return OptionViewHolder(view)
    }

    /**
     * The title and icon views are found once per inflated row and then reused for every option
     * bound to it.
     */
    class OptionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(ViewIds.tvOptionTitle)
        var icon: ImageView = itemView.findViewById(ViewIds.ivOptionIcon)

        fun bind(bottomSheetOption: BottomSheetOption) {
            title.text = bottomSheetOption.text
            // Glide loads the icon asynchronously into the view, replacing whatever image the
            // recycled row showed before.
            Glide.with(itemView.context).load(bottomSheetOption.icon).into(icon)
        }
    }
}
