/*
 * Binds a list of content items into RecyclerView rows and routes each tap to the Listener. A row
 * tap goes to onTestClicked when the item has a test id, to openPdfViewer when its url ends in
 * .pdf, and otherwise to onContentSelected. The more button shows only when showMore and canManage
 * are both true. The download label, and the flag passed to onDownloadClick, come from the
 * DownloadTracker given to setDownloader, which is read on each bind.
 */
package app.ui.feature.tutor.content.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.offline.download.DownloadTracker
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.sansa.opszl.R

/** A list of content rows: a tap plays it (a test opens its instructions or stats, a PDF its viewer), the more button opens its options, the download button toggles its download. */
class ContentListAdapter(
    private val context: Context,
    private val items: ArrayList<ContentBaseModel>,
    private val listener: Listener,
    private val showMore: Boolean,
    private val canManage: Boolean,
    private val folderId: Int
) : RecyclerView.Adapter<ContentListAdapter.Holder>() {
    /**
     * Null until setDownloader is called; with no tracker, every row shows the download label.
     */
    private var downloader: DownloadTracker? = null

    interface Listener {
        fun onContentSelected(content: ContentBaseModel)
        fun onContentOpened(content: ContentBaseModel)
        fun onContentClosed(content: ContentBaseModel)
        fun onTestClicked(model: ContentBaseModel, openStats: Boolean)
        fun openPdfViewer(model: ContentBaseModel)
        fun onContentShareRequested(context: Context, content: ContentBaseModel)
        fun onContentMoreClick(content: ContentBaseModel)
        fun showDeleteDialog(content: ContentBaseModel, fromOptions: Boolean)
        fun onDownloadClick(content: ContentBaseModel, selected: Boolean)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_content_name)
        val download: TextView = view.findViewById(R.id.tv_content_download)
        val more: View = view.findViewById(R.id.iv_content_more)
    }

    /**
     * Setting a tracker does not rebind rows, so rows already shown update only on their next
     * bind.
     */
    fun setDownloader(downloader: DownloadTracker?) { this.downloader = downloader }

    fun clear() {
        // The list is the one passed to the constructor, so clearing it also empties the caller's
        // list.
        items.clear()
        notifyDataSetChanged()
    }

    fun addAll(list: List<ContentBaseModel>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_content_list, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val content = items[position]
        holder.name.text = content.name
        holder.itemView.setOnClickListener { when {
            // A test id wins over a PDF url: a test whose url ends in .pdf still goes to
            // onTestClicked, always with openStats true.
            content.testId != null -> listener.onTestClicked(content, true)
            content.url?.endsWith(".pdf") == true -> listener.openPdfViewer(content)
            else -> listener.onContentSelected(content)
        } }
        holder.more.visibility = if (showMore && canManage) View.VISIBLE else View.GONE
        holder.more.setOnClickListener { listener.onContentMoreClick(content) }
        // A null url counts as not downloaded, without asking the tracker.
        val downloaded = content.url != null && downloader?.isDownloaded(Uri.parse(content.url)) == true
        holder.download.setText(if (downloaded) R.string.cancel_download else R.string.download)
        holder.download.setOnClickListener { listener.onDownloadClick(content, downloaded) }
    }
}
