/*
 * Adapts the shared card adapter of app.batches.list2 for the tutor's list. Null batches are
 * dropped before the base adapter receives the list, and taps are forwarded to an
 * OnItemClickListener.
 */
package app.batches.list

import android.content.Context
import co.classplus.app.data.model.batchV2.BatchesListingModel.BatchNew

/** The tutor's batch cards (the cards of app.batches.list2), telling a tap to [OnItemClickListener]. */
class BatchesAdapter(private val context: Context, batches: ArrayList<BatchNew?>) :
    app.batches.list2.BatchesAdapter(ArrayList(batches.filterNotNull()), null) {

    interface OnItemClickListener {
        fun onBatchClick(batchNew: BatchNew, isUserTypeStudent: Boolean)
        fun onJoinClick(batchNew: BatchNew, isUserTypeStudent: Boolean)
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = object : app.batches.list2.BatchesAdapter.OnBatchClickListener {
            // Each tap reports isUserTypeStudent as false. Calling setListener again replaces the
            // previous listener.
            override fun onBatchSelected(batch: BatchNew) = listener.onBatchClick(batch, false)
        }
    }
}
