package app.batch.list

import android.content.Context
import co.classplus.app.data.model.batchV2.BatchesListingModel.BatchNew

/** The student's batch cards (the cards of app.batches.list2), telling a tap to [BatchClickListener]. */
class BatchesAdapter(private val context: Context, batches: ArrayList<BatchNew>) :
    app.batches.list2.BatchesAdapter(batches, null) {

    interface BatchClickListener {
        fun onBatchClick(batch: BatchNew)
    }

    fun setBatchClickListener(listener: BatchClickListener) {
        // Wraps the listener in the base adapter's own callback. Each call replaces the one
        // before, and until the first call the base keeps the null listener it was built with.
        this.listener = object : app.batches.list2.BatchesAdapter.OnBatchClickListener {
            override fun onBatchSelected(batch: BatchNew) = listener.onBatchClick(batch)
        }
    }

    /** Replaces the rows with [batches] on a fresh load ([isFreshLoad] true), else adds them. */
    fun updateBatches(batches: ArrayList<BatchNew>, isFreshLoad: Boolean?) = super.updateBatches(batches, isFreshLoad == true)
}
