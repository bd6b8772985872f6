/*
 * Shows each saved video as one text row with its title. A tap opens an options dialog for that
 * video, and its download, share and delete choices become calls on the listener the host has set.
 * setItems supplies the rows by copying the given list. With no listener set, the dialog still
 * opens but its choices do nothing.
 */
package app.grow.scene

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.grow.videos.ui.VideoOptionsDialog
import co.classplus.app.data.model.grow.videos.MyVideoTemplateModel
import co.sansa.opszl.R

/** The user's videos by name; a tap opens the video's options (share, download, delete) for the listener. */
class VideoListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<MyVideoTemplateModel>()
    private var listener: VideoItemListener? = null

    interface VideoItemListener {
        fun onDeleteClicked(videoId: String)
        fun onShareClicked(isWhatsappShare: Boolean, videoName: String?, downloadUrl: String?, message: String?)
        fun onDownloadClicked(videoName: String?, downloadUrl: String?, message: String?)
    }

    fun setVideoItemListener(listener: VideoItemListener) {
        this.listener = listener
    }

    /**
     * The videos are copied into the adapter's own list, so later changes to the caller's list
     * only show after another setItems call. Every row is redrawn.
     */
    fun setItems(videos: List<MyVideoTemplateModel>) {
        items.clear()
        items.addAll(videos)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_my_video, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val video = items[position]
        (holder.itemView as TextView).text = video.title
        // Each tap makes a new dialog bound to this row's video. The host context must be a
        // FragmentActivity, because the dialog is shown through its fragment manager.
        holder.itemView.setOnClickListener {
            // The file name is the title plus .mp4, so a title of Intro becomes Intro.mp4. A null
            // title gives a null name, which is passed on unchanged.
            val name = video.title?.let { "$it.mp4" }
            VideoOptionsDialog(video).apply {
                setListener(object : VideoOptionsDialog.OptionsListener {
                    override fun onDownload() { listener?.onDownloadClicked(name, video.videoUrl, video.shareMessage) }
                    override fun onShare(whatsappShare: Boolean) {
                        listener?.onShareClicked(whatsappShare, name, video.videoUrl, video.shareMessage)
                    }
                    override fun onDelete(videoId: String) { listener?.onDeleteClicked(videoId) }
                })
            }.show((it.context as FragmentActivity).supportFragmentManager, "VideoOptionsDialog")
        }
    }
}
