/*
 * Shows a list of KYC video entries, each row with a thumbnail, a title and up to two emblem
 * badges, and opens the entry's deeplink when a row is tapped. onCreateViewHolder inflates the
 * layout passed to the constructor. The view holder looks up the row's child views once, and
 * onBindViewHolder fills them from the item at that position, using bindEmblem for both badges.
 */
package app.ui.videostore.adapters

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import app.deeplink.ErrorLogger
import app.deeplink.ViewUtils
import co.classplus.app.data.model.wellenia.EmblemModel
import co.classplus.app.data.model.wellenia.kycVideos.KycVideoModel
import co.sansa.opszl.R

/**
 * layoutResource is inflated for every row, and the holder looks up iv_thumbnail, tv_title,
 * ll_emblem1, tv_emblem1, ll_emblem2 and tv_emblem2 in it, so any layout passed here needs those
 * ids.
 */
class KycVideoAdapter(
    private val mContext: Context,
    private val optionsList: ArrayList<KycVideoModel.KycVideoData>,
    private var layoutResource: Int
) : RecyclerView.Adapter<KycVideoAdapter.KycVideoViewHolder>() {

    val inflater = LayoutInflater.from(mContext)
    override fun getItemCount(): Int {
        return optionsList.size
    }

    /**
     * Shows the badge only when the model is non-null and has non-empty text. The layout
     * background is tinted with bgColor and the text is coloured with color, with white as the
     * fallback given to ViewUtils. If Color.parseColor throws on a malformed bgColor, the
     * exception is logged, not rethrown, and by then the layout has already been made visible.
     */
    fun bindEmblem(
        emblemModel: EmblemModel?,
        emblemLayout: LinearLayout,
        emblemView: TextView
    ) {
        try {
            if (emblemModel != null && !TextUtils.isEmpty(emblemModel.text)) {
                emblemLayout.visibility = View.VISIBLE
                ViewUtils.tintDrawable(emblemLayout.background, Color.parseColor(emblemModel.bgColor))
                emblemView.text = emblemModel.text
                ViewUtils.setTextColor(emblemView, emblemModel.color, "#FFFFFF")
            } else {
                emblemLayout.visibility = View.GONE
            }
        } catch (err: Exception) {
            ErrorLogger.logException(err)
        }
    }

    override fun onBindViewHolder(holder: KycVideoViewHolder, position: Int) {
        val video = optionsList[position]
        ViewUtils.loadImage(holder.thumbnail, video.icon, R.drawable.ic_dummy_bkg)
        holder.titleView.text = video.title
        bindEmblem(video.emblem1, holder.llEmblem1, holder.tvEmblem1)
        bindEmblem(video.emblem2, holder.llEmblem2, holder.tvEmblem2)
        // The listener captures this position's item, so a recycled holder gets a fresh listener
        // on each bind.
        holder.itemView.setOnClickListener {
            onItemClick(video, this, it)
        }
    }

    private fun onItemClick(
        video: KycVideoModel.KycVideoData,
        holder: KycVideoAdapter,
        view: View
    ) {
        // Items without a deeplinkModel do nothing on tap, and the adapter's own context is handed
        // to the router.
        video.deeplinkModel?.let { DeeplinkRouter.handleDeeplink(holder.mContext, it, null) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KycVideoViewHolder =
        KycVideoViewHolder(inflater.inflate(layoutResource, parent, false))


    class KycVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val thumbnail =
            itemView.findViewById<ImageView>(R.id.iv_thumbnail)
        val titleView =
            itemView.findViewById<TextView>(R.id.tv_title)
        val tvEmblem1 =
            itemView.findViewById<TextView>(R.id.tv_emblem1)
        val llEmblem1 =
            itemView.findViewById<LinearLayout>(R.id.ll_emblem1)
        val tvEmblem2 =
            itemView.findViewById<TextView>(R.id.tv_emblem2)
        val llEmblem2 =
            itemView.findViewById<LinearLayout>(R.id.ll_emblem2)
    }
}
