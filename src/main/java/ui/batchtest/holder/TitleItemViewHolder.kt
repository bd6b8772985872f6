/*
 * Inflates the item_batch_test_title row and, on bind, writes a TitleUiModel's title into the
 * header text. The create factory inflates without attaching to the parent.
 */
package ui.batchtest.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.sansa.opszl.R
import kotlinx.android.synthetic.main.item_batch_test_title.view.*

class TitleItemViewHolder(view : View) : BaseItemViewHolder(view) {

    companion object {

        fun create(parent: ViewGroup): TitleItemViewHolder {
            return TitleItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_batch_test_title,
                    parent,
                    false
                )
            )
        }
    }

    override fun bind(uiModel: UiModel, interactionListener: InteractionListener) {
        when (uiModel) {
            is TitleUiModel -> {
                with(itemView) {
                    tv_header_text.text = uiModel.title
                }
            }
            else -> {
                // Any other model type hides the row instead of binding it, and the header text is
                // left unchanged.
                itemView.visibility = View.GONE
            }
        }
    }
}
