/*
 * Lists one day's time slots, shows each start and end through DateUtils2.formatTime, and forwards
 * clicks to a TimingListener with the item's position. Clicks on the from area, the to area and
 * the cancel icon are all forwarded. The adapter holds its owner's list and never changes it; the
 * listener (DayAdapter here) makes the edits and triggers rebinding.
 */
package app.ui.batch.addclass

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.deeplink.DateUtils2
import co.classplus.app.data.model.days.DayV2
import co.sansa.opszl.R

class TimingAdapter(timings: ArrayList<DayV2.Timing>, listner: TimingListener) : RecyclerView.Adapter<TimingAdapter.TimingViewHolder>() {
    private var timings: ArrayList<DayV2.Timing> = timings
    var listener: TimingListener = listner


    /**
     * dayNumber is the adapter position of the timing in timings, and listeners receive it as
     * timingItemIndex.
     */
    override fun onBindViewHolder(holder: TimingViewHolder, dayNumber: Int) {
        val timing = timings[dayNumber]
        // The cancel icon is hidden when there is only one slot, so that last slot cannot be
        // removed from this row.
        holder.cancelButton.visibility = if(timings.size == 1) View.GONE else View.VISIBLE


        holder.fromTimeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_black, 0)
        holder.toTimeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_black, 0)
        holder.fromTimeView.text = DateUtils2.formatTime(timing.dayStartTime)
        holder.toTimeView.text = DateUtils2.formatTime(timing.dayEndTime)


        holder.fromLayout.setOnClickListener {
            // isStartTime is true for the from side; the to side sends false.
            listener.onTimingTimeClicked(timing, dayNumber, true)


        }

        holder.toLayout.setOnClickListener {

                    listener.onTimingTimeClicked(timing, dayNumber, false)

        }
        holder.cancelButton.setOnClickListener {
            // Only the position is sent. The listener removes the item and must rebind for
            // positions to stay correct.
            listener.onTimingRemoved(dayNumber)

        }
    }

    override fun getItemCount(): Int {
        return timings.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimingViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_day_timing, parent, false)
        return TimingViewHolder(itemView)
    }

    interface TimingListener {
        fun onTimingTimeClicked(timing: DayV2.Timing, timingItemIndex: Int, isStartTime: Boolean)
        fun onTimingRemoved(timingItemIndex: Int)
    }

    inner class TimingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fromLayout: RelativeLayout = itemView.findViewById(ViewIds.rl_day_from)
        val toLayout: RelativeLayout = itemView.findViewById(ViewIds.rl_day_to)
        val fromTimeView: TextView = itemView.findViewById(ViewIds.tv_day_from_time)
        val toTimeView: TextView = itemView.findViewById(ViewIds.tv_day_to_time)
        val cancelButton: ImageView = itemView.findViewById(ViewIds.iv_cancel_class)
    }
}
