/*
 * Shows UiModel rows, titles and tests, choosing a view type per row; each holder binds its own
 * model and gets the shared InteractionListener.
 */
package ui.batchtest

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.batchtest.holder.BaseItemViewHolder
import ui.batchtest.holder.InteractionListener
import ui.batchtest.holder.TestItemViewHolder
import ui.batchtest.holder.TitleItemViewHolder
import ui.batchtest.holder.TitleUiModel
import ui.batchtest.holder.UiModel

/** A batch's tests under their section titles. */
class BatchTestAdapter(private val listener: InteractionListener) : RecyclerView.Adapter<BaseItemViewHolder>() {
    /**
     * Filled by its owner, which must call a notify method after changing it.
     */
    val items = ArrayList<UiModel>()

    /**
     * Any row that is not a TitleUiModel is bound as a test.
     */
    override fun getItemViewType(position: Int) = if (items[position] is TitleUiModel) TITLE else TEST

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder =
        if (viewType == TITLE) TitleItemViewHolder.create(parent) else TestItemViewHolder.create(parent)

    override fun onBindViewHolder(holder: BaseItemViewHolder, position: Int) = holder.bind(items[position], listener)

    override fun getItemCount() = items.size

    companion object {
        const val TITLE = 0
        const val TEST = 1
    }
}
