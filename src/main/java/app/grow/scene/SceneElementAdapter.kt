/*
 * Shows one row per SceneElement, either as an "add image" prompt with the required dimensions or,
 * once the element has a uri, as a preview of the picked image with a remove button. Taps on the
 * title and on the remove button go to private handlers, which read the element's variableName and
 * forward it to the single listener set through setListener. Removal changes the element inside
 * the shared elements list and resets the row's views directly, without asking RecyclerView to
 * rebind.
 */
package app.grow.scene

import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemSceneElementBinding
import app.deeplink.ViewUtils
import co.classplus.app.data.model.grow.videos.SceneElement
import co.sansa.opszl.R

/**
 * A null elements list gives zero rows, and the list is read at bind time, so changes to it appear
 * only when rows are rebound.
 */
class SceneElementAdapter(var elements: ArrayList<SceneElement>? = ArrayList()) :
    RecyclerView.Adapter<SceneElementAdapter.SceneElementViewHolder>() {

    interface OnSceneElementClickListener {
        fun onEditRequested(templateVariables: String, content: SceneElement)
        fun onImageRemoved(templateVariables: String)
    }

    /**
     * Stays null until setListener is called; until then edit taps do nothing, and removals still
     * clear the uri and reset the row.
     */
    private var listener: OnSceneElementClickListener? = null

    class SceneElementViewHolder(val binding: ItemSceneElementBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneElementViewHolder {
        val binding =
            ItemSceneElementBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SceneElementViewHolder(binding)
    }

    override fun getItemCount(): Int = elements?.size ?: 0
    /**
     * Bind data to the view
     */
    override fun onBindViewHolder(holder: SceneElementViewHolder, position: Int) {
        val content = elements?.get(position)

        if (content != null) {
            // The format receives height before width, so an element 1080 high and 1920 wide
            // passes 1080 and then 1920.
            holder.binding.tvDimension.text = holder.binding.root.context.getString(
                R.string.dimension_text,
                content.height,
                content.width
            )
        }

        // Titles are numbered from 1 (position 0 shows 1) only when ViewUtils.isGreaterThan(size,
        // 1) holds; otherwise tvTitle keeps the text it already has.
        if (ViewUtils.isGreaterThan(elements?.size, 1)) {
            holder.binding.tvTitle.text = holder.binding.root.context.getString(
                R.string.add_image_count, (position + 1)
            )
        }
        holder.binding.tvTitle.setOnClickListener { onEditClicked(content, this, it) }

        // Rows are recycled, so every bind first resets to the prompt state and clears the warning
        // before the uri check below may switch the row to the preview.
        holder.binding.bottomImageView.root.visibility = View.GONE
        holder.binding.tvTitle.visibility = View.VISIBLE
        holder.binding.tvDimension.visibility = View.VISIBLE
        holder.binding.bottomImageView.warningText.text = ""

        content?.uri?.let { uri ->
            holder.binding.bottomImageView.root.visibility = View.VISIBLE
            holder.binding.tvTitle.visibility = View.GONE
            holder.binding.tvDimension.visibility = View.GONE
            holder.binding.bottomImageView.bottomImage.setImageURI(uri)

            // The warning needs both target dimensions and a picked image whose ratio differs; the
            // whole bitmap is decoded through the content resolver only to read its width and
            // height.
            content.height?.let { height ->
                content.width?.let { width ->
                    val bitmap =
                        MediaStore.Images.Media.getBitmap(
                            holder.itemView.context.contentResolver,
                            uri
                        )
                    if (calculateAspectRatio(width, height) != calculateAspectRatio(
                            bitmap.width,
                            bitmap.height
                        )
                    )
                        holder.binding.bottomImageView.warningText.text =
                            holder.binding.root.context.getString(
                                R.string.dimension_warning,
                                height,
                                width
                            )
                }
            }
        }

        holder.binding.bottomImageView.bottomImageButton.setOnClickListener {
            onRemoveClicked(content, this, position, holder, it)
        }
    }

    /**
     * Sets the uri to null in place and writes the same element back at the position captured at
     * bind time. It then gives the listener the variableName whose image was removed and flips the
     * row back to the prompt; the dimension line returns only when both height and width are set.
     */
    private fun onRemoveClicked(
        content: SceneElement?,
        adapter: SceneElementAdapter,
        position: Int,
        holder: SceneElementViewHolder,
        view: View
    ) {
        if (content != null) {
            content.uri = null
            adapter.elements?.set(position, content)
        }
        content?.variableName?.let {
            adapter.listener?.onImageRemoved(it)
        }

        holder.binding.bottomImageView.root.visibility = View.GONE
        holder.binding.tvTitle.visibility = View.VISIBLE

        content?.height?.let { height ->
            content.width?.let { width ->
                holder.binding.tvDimension.visibility = View.VISIBLE
                holder.binding.tvDimension.text = holder.binding.root.context.getString(
                    R.string.dimension_text,
                    height,
                    width
                )
            }
        }
    }

    private fun onEditClicked(
        content: SceneElement?,
        adapter: SceneElementAdapter,
        view: View?
    ) {
        content?.variableName?.let {
            adapter.listener?.onEditRequested(it, content)
        }
    }

    /**
     * Compares whole-number quotients from integer division, so 1920x1080 gives 1 and 1080x1920
     * gives 0; a height of 0 throws ArithmeticException.
     */
    private fun calculateAspectRatio(width: Int, height: Int) = kotlin.math.abs(width / height)

    fun setListener(listener: OnSceneElementClickListener) {
        this.listener = listener
    }
}
