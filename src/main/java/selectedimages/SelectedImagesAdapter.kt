/*
 * Shows a list of picked image files plus a "select more" action entry, highlights one selected
 * image, and reports selection changes through SelectionListener. An entry whose path equals the
 * marker string is drawn as the action button, and every other entry is decoded from its file
 * path. Binding, clicks and removeSelectedImage all share selectedPosition. A click moves the
 * highlight and rebinds the old and new rows. Removal edits the backing list in place and then
 * redraws everything.
 */
package selectedimages

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import co.sansa.opszl.R

import com.xprep.library.doodling.models.SelectedFile

import java.util.ArrayList

class SelectedImagesAdapter(
    private val imagesList: ArrayList<SelectedFile>,
    private val listener: SelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the highlighted image, starting at the first entry; binding reads it to choose the
     * blue background.
     */
    private var selectedPosition = 0
    /**
     * Set only on click, to the index that just lost the highlight; it stays -1 until the first
     * change.
     */
    private var previousPosition = -1

    companion object {
        private const val VIEW_TYPE_IMAGE = 0
        private const val VIEW_TYPE_BUTTON = 1
    }

    interface SelectionListener {
        fun onSelectMoreClicked()
        fun onPreviousSelectionCleared(position: Int)
        fun onPositionSelected(position: Int)
    }

    override fun getItemCount(): Int = imagesList.size

    /**
     * Only the exact marker path turns an entry into the action button; any other path is treated
     * as an image file.
     */
    override fun getItemViewType(position: Int): Int {
        return if (imagesList[position].path == "ACTION_SELECT_MORE")
            VIEW_TYPE_BUTTON
        else
            VIEW_TYPE_IMAGE
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.ivImage)
        val container: LinearLayout = itemView.findViewById(R.id.llImageContainer)
    }

    inner class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.ivImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_BUTTON) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_select_more_action, parent, false)
            ActionViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_selected_image, parent, false)
            ImageViewHolder(view)
        }
    }

    fun removeSelectedImage() {
        val removedPosition = selectedPosition
        // Returns without changes when the highlight sits on the action entry, so the button
        // itself is never removed.
        if (imagesList[removedPosition].path == "ACTION_SELECT_MORE") return
        // The last item is the "select more" action, so removing the last image moves the selection back
        if (removedPosition == imagesList.size - 2 && removedPosition > 0) selectedPosition--
        imagesList.removeAt(removedPosition)
        // Reports the index that now holds the highlight. With [A, B, C, action] and C selected,
        // the index drops from 2 to 1, C is removed and B is reported.
        listener.onPositionSelected(selectedPosition)
        // A full refresh is used because removal shifts every later index and the highlight may
        // have moved.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ImageViewHolder -> {
                holder.container.setBackgroundResource(
                    if (position == selectedPosition)
                        R.drawable.bg_shape_rounded_corner_blue
                    else
                        R.drawable.bg_shape_rounded_corner_white
                )
                // The bitmap is decoded from the file path each time the row is bound.
                holder.imageView.setImageBitmap(BitmapFactory.decodeFile(imagesList[position].path))
                holder.itemView.setOnClickListener {
                    // Clicking the already highlighted row does nothing. Otherwise both rows are
                    // rebound so only one shows the blue background, and the listener hears about
                    // the cleared index before the new one.
                    if (position != selectedPosition) {
                        previousPosition = selectedPosition
                        selectedPosition = position
                        notifyItemChanged(previousPosition)
                        notifyItemChanged(selectedPosition)
                        listener.onPreviousSelectionCleared(previousPosition)
                        listener.onPositionSelected(position)
                    }
                }
            }
            is ActionViewHolder -> {
                // The action row holds no selection state and only forwards the click.
                holder.itemView.setOnClickListener {
                    listener.onSelectMoreClicked()
                }
            }
        }
    }
}
