/*
 * Shows a list of Timing entries in a RecyclerView, one row per entry with subject, faculty name
 * and image, and a time range. The viewType given to the constructor applies to every row and
 * picks both the layout and whether the day is shown. Row clicks go to a BatchTimingView set
 * through setListener, with the row's adapter position, but only while editable is true.
 */
package app.batch.details

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.batch.timing.BatchTimingView
import app.deeplink.DateUtils2
import app.deeplink.ViewUtils
import co.classplus.app.data.model.batch.overview.Timing
import co.sansa.opszl.R
import com.github.siyamed.shapeimageview.CircularImageView

/**
 * If timings is null the list has no rows. A null editable counts as not editable, because every
 * check compares it with true.
 */
class BatchTimingAdapter(
    private val context: Context,
    private val timings: ArrayList<Timing>?,
    private val viewType: Int,
    private var editable: Boolean?
): RecyclerView.Adapter<BatchTimingAdapter.TimingViewHolder>() {

    private var listener: BatchTimingView? = null

    fun setListener(batchTimingView: BatchTimingView) {
        this.listener = batchTimingView
    }

    fun getEditable(): Boolean? {
        return editable
    }

    /**
     * Converts dp to pixels and truncates the result, so at density 2.75, 16 dp gives 44 px.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    override fun getItemCount(): Int {
        return timings?.size ?: 0
    }

    /**
     * Every row reports the same type, so one adapter instance shows only one layout.
     */
    override fun getItemViewType(position: Int) = viewType

    inner class TimingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val moreIcon = itemView.findViewById<ImageView>(R.id.iv_more)
        val headingView = itemView.findViewById<TextView>(R.id.tvHeading)
        val timingsView = itemView.findViewById<TextView>(R.id.tv_timings)
        val tutorNameView = itemView.findViewById<TextView>(R.id.tv_tutor_name)
        val tutorIcon = itemView.findViewById<CircularImageView>(R.id.iv_tutor_icon)

        @SuppressLint("SetTextI18n")
        fun bind(option: Timing) {
            headingView?.text = option.subjectName
            tutorNameView?.text = option.facultyName
            // Type 0 rows show the day, a comma with no space after it, then the start and end
            // times. Other types leave out the day and add 16 dp of right padding.
            if(itemViewType == 0) {
                timingsView?.text = DateUtils2.formatDay(option.day) + "," + DateUtils2.formatTime(option.start) + " - " + DateUtils2.formatTime(option.end)
            } else {
                timingsView?.setPadding(0, 0, dpToPx(16), 0)
                timingsView?.text = DateUtils2.formatTime(option.start) + " - " + DateUtils2.formatTime(option.end)
            }
            ViewUtils.loadImage(
                tutorIcon,
                option.facultyImageUrl,
                ViewUtils.initialsPlaceholder(
                    option.facultyName,
                    colorHex = "#1e88f5"
                )
            )
            // The overflow icon and the click action both depend on editable. The click reads it
            // again when tapped, so its value at that moment decides.
            moreIcon?.isVisible = editable == true
            itemView.setOnClickListener {
                if(getEditable() == true) {
                    listener?.showSelectedDay(adapterPosition)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: TimingViewHolder, position: Int) {
        val option = timings?.get(position)
        option?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimingViewHolder {
        // The layout follows the viewType passed here, which getItemViewType always takes from the
        // constructor value.
        val layoutResId = if (viewType == 0) R.layout.item_overview_batch_timing else R.layout.item_batch_timing
        val view =
            LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        return TimingViewHolder(view)
    }
}
