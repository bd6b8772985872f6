/*
 * Shows one row per day, each with a nested TimingAdapter over that day's slots, and edits each
 * DayV2's timingList in place as slots are added, removed or changed. Day removal and time changes
 * go to the DayListener, which receives the adapter position in its dayNumber argument. When
 * updateDays replaces the days, the first current day's slots are copied as defaults. Any day
 * bound with no slots then receives those defaults.
 */
package app.ui.batch.addclass

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.deeplink.DateUtils2
import co.classplus.app.data.model.days.DayV2
import co.sansa.opszl.R

class DayAdapter(days: ArrayList<DayV2>, listner: DayListener) : RecyclerView.Adapter<DayAdapter.DayViewHolder>() {

    /**
     * The list passed in is used directly, not copied, so updateDays and slot edits change the
     * caller's list too.
     */
    var days: ArrayList<DayV2> = days
    var listener: DayListener = listner
    /**
     * Filled by updateDays and empty before its first call, so a day bound before then with no
     * slots stays empty.
     */
    private val defaultTimings = ArrayList<DayV2.Timing>()



    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val day = days[position]



        holder.dayLayout.visibility = View.VISIBLE

        holder.dayNameView.text = day.dayText


        // The shared default Timing objects themselves, not copies, are added into this day's
        // list.
        if(day.timingList.size<=0) {
            day.timingList.addAll(defaultTimings)
        }


        // A new TimingAdapter is built on each bind over the day's own list, so its edits land
        // directly in the DayV2.
        val timingAdapter = TimingAdapter(day.timingList, object : TimingAdapter.TimingListener {
            override fun onTimingTimeClicked(timing: DayV2.Timing, timingItemIndex: Int, isStartTime: Boolean) {

                day.timingList[timingItemIndex] = timing

                listener.onTimingChanged(day, timingItemIndex, position, isStartTime)
            }

            override fun onTimingRemoved(timingItemIndex: Int) {

                    day.timingList.removeAt(timingItemIndex)
                    // Rebinds every day, which rebuilds the timing adapters over the shortened
                    // list.
                    notifyDataSetChanged()
                }
        })
        holder.timingList.apply {
            layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
            adapter = timingAdapter
        }

        holder.addTimingButton.setOnClickListener {
            // An empty day gets a default Timing. Otherwise the new slot starts at the last slot's
            // end, and its end is DateUtils2.addMinutes of that time with 1.
            if(day.timingList.size<=0)
                day.timingList.add(DayV2.Timing())
            else day.timingList.last().run {
                day.timingList.add(DayV2.Timing(dayEndTime, DateUtils2.addMinutes(dayEndTime,1), false))
            }

            timingAdapter.notifyDataSetChanged()
        }

        holder.removeDayButton.setOnClickListener {
            listener.onDayClicked(day.dayNumber, day.dayText)
        }


    }

    override fun getItemCount(): Int {
        return days.size
    }

    fun updateDays(days: Collection<DayV2>) {

        // Defaults are taken before the list is cleared: new Timing copies of the first old day's
        // start and end times, or one default Timing when there were no days.
        if(this.days.size>0)
        {

            // saving the first day's time schedule as the default
                defaultTimings.clear()
            this.days[0].timingList.forEach {
                defaultTimings.add(DayV2.Timing(it.dayStartTime, it.dayEndTime, false))
            }

        }
        else {
            defaultTimings.clear()
            defaultTimings.add(DayV2.Timing())
        }




        // The same list instance is cleared and refilled, and the caller may also hold it.
        this.days.clear()
        this.days.addAll(days)
        notifyDataSetChanged()
    }

    fun updateDay(day: DayV2, position: Int) {
        this.days[position] = day
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_day_new, parent, false)
        return DayViewHolder(itemView)
    }

    interface DayListener {
        fun onDayClicked(dayNumber: Int, dayName: String)
        fun onTimingChanged(day: DayV2, timingIndex: Int, dayNumber: Int, isStartTime: Boolean)
    }

    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dayNameView: TextView = itemView.findViewById(ViewIds.tv_day_name)
        val timingList: RecyclerView = itemView.findViewById(ViewIds.rv_timing)
        val addTimingButton: TextView = itemView.findViewById(ViewIds.tv_add_new)
        val dayLayout: RelativeLayout = itemView.findViewById(ViewIds.ll_day)
        val removeDayButton: TextView = itemView.findViewById(ViewIds.tv_remove_day)
    }
}
