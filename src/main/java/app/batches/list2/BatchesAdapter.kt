/*
 * Shows a list of batch cards from an in-place mutable list, filling each card with the batch
 * name, an optional label, a student count and up to three student avatars. updateBatches either
 * replaces or appends rows and then redraws the whole list, and onBindViewHolder delegates the
 * avatar row to bindStudentAvatars. A tap on a card hands that card's batch to the optional
 * listener.
 */
package app.batches.list2

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BatchItemBinding
import app.deeplink.ViewUtils
import app.deeplink.ViewUtils as ImageUtils
import co.classplus.app.data.model.base.StudentBaseModel
import co.classplus.app.data.model.batchV2.BatchesListingModel
import co.sansa.opszl.R
import java.util.ArrayList

/**
 * updateBatches clears and appends to batchesList in place, so a list passed in here is changed by
 * those calls as well.
 */
open class BatchesAdapter(
    var batchesList: ArrayList<BatchesListingModel.BatchNew>,
    var listener: OnBatchClickListener?
) :
    RecyclerView.Adapter<BatchesAdapter.BatchViewHolder>() {

    interface OnBatchClickListener {
        fun onBatchSelected(batch: BatchesListingModel.BatchNew)
    }

    inner class BatchViewHolder(
        val binding: BatchItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * With isNewData true the old rows are dropped, so null data leaves an empty list; with false
     * the rows are appended. A full notifyDataSetChanged also rebinds the old last row, which lets
     * its bottom spacer hide once more rows follow it.
     */
    fun updateBatches(data: ArrayList<BatchesListingModel.BatchNew>?, isNewData: Boolean) {
        if (isNewData) {
            batchesList.clear()
            data?.let { batchesList.addAll(it) }
        } else {
            if (batchesList == null) batchesList = arrayListOf()
            data?.let { batchesList.addAll(it) }
        }
        notifyDataSetChanged()
    }

    /**
     * With no listener set, a tap does nothing.
     */
    private fun onBatchClicked(batch: BatchesListingModel.BatchNew, view: View) {
        listener?.onBatchSelected(batch)
    }

    override fun getItemCount(): Int {
        return batchesList.size
    }

    /**
     * Holders are recycled, so every view's visibility is set on every bind; otherwise a label or
     * avatar from an earlier batch could stay visible.
     */
    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {

        val batch = batchesList[position]

        with(holder.binding){
            tvBatchSubtitle.visibility=View.VISIBLE
            tvBatchName.text=batch.name
            // TextUtils.isEmpty treats both null and "" as empty, so either case hides the label.
            if(!TextUtils.isEmpty(batch.labelDesc)){
                tvBatchLabel.visibility=View.VISIBLE
                tvBatchLabel.text=batch.labelDesc
            }else{
                tvBatchLabel.visibility=View.GONE
            }
            val students = batch.students
            bindStudentAvatars(students,holder)
            // The text uses batch.currentStudentsCount, not students.size, so a batch with three
            // preview students and a count of 40 passes 40 to the string. It is shown only when
            // the preview list is non-empty.
            if(students!=null && students.size>0){
                tvStudentCount.text=holder.itemView.context.getString(R.string.x_students,batch.currentStudentsCount)
                tvStudentCount.visibility=View.VISIBLE
            }else{
                tvStudentCount.visibility=View.GONE
            }
            viewOptions.visibility=View.GONE
            viewStatus.visibility = View.GONE
            // the bottom space is shown only under the last item
            layoutBottomSpace.root.visibility=ViewUtils.toVisibility(position == batchesList.size - 1)
            // The listener captures this bind's batch object, so a tap reports the batch shown
            // rather than re-reading the list by position.
            cardBatch.setOnClickListener{ onBatchClicked(batch, it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        val binding = BatchItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return BatchViewHolder(binding)
    }

    /**
     * Fills the three avatar slots in order and stops at the first missing or null student, hiding
     * every slot after it. For example, two students show slots one and two and hide three;
     * students beyond the third are ignored.
     */
    fun bindStudentAvatars(students: ArrayList<StudentBaseModel>?, b: BatchesAdapter.BatchViewHolder) {
        if (students == null || students.size <= 0 || students[0] == null){
            b.binding.ivStudentOne.visibility = View.GONE
            b.binding.ivStudentTwo.visibility = View.GONE
            b.binding.ivStudentThree.visibility = View.GONE
        } else {
            // Inside apply, imageUrl and name are read from students[0]; the nested blocks do the
            // same for students[1] and students[2].
            students[0].apply {
                ImageUtils.loadProfileImage(
                    b.binding.ivStudentOne,
                    imageUrl,
                    name
                )
                b.binding.ivStudentOne.visibility = View.VISIBLE
                if (students.size < 2 || students[1] == null){
                    b.binding.ivStudentTwo.visibility = View.GONE
                    b.binding.ivStudentThree.visibility = View.GONE
                    // Because apply is inline, this return leaves bindStudentAvatars itself, not
                    // just the apply block.
                    return
                } else {
                    students[1].apply {
                        ImageUtils.loadProfileImage(
                            b.binding.ivStudentTwo,
                            imageUrl,
                            name
                        )
                        b.binding.ivStudentTwo.visibility = View.VISIBLE
                        if (students.size < 3 || students[2] == null){
                            b.binding.ivStudentThree.visibility = View.GONE
                            return
                        } else {
                            students[2].apply {
                                ImageUtils.loadProfileImage(
                                    b.binding.ivStudentThree,
                                    imageUrl,
                                    name
                                )
                                b.binding.ivStudentThree.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }
}
