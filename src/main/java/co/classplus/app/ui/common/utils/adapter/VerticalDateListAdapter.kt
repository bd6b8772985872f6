/*
 * Shows each day of dateList as centred two-line text. One position at a time is highlighted.
 * setSelectedPosition and updateEventDates store their state and redraw every row. A tap selects
 * its row and passes the position to the listener.
 */
package co.classplus.app.ui.common.utils.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.calendarview.VerticalDayModelSelected

/** A strip of days ("Mon\n10"): the picked one highlighted, days with classes underlined by colour. */
class VerticalDateListAdapter(private val context: Context?, val dateList: ArrayList<VerticalDayModelSelected>) :
    RecyclerView.Adapter<VerticalDateListAdapter.Holder>() {
    /**
     * -1 means that no day is highlighted.
     */
    private var selectedPosition = -1
    private var eventDates: List<String> = emptyList()
    private var onDateClick: (Int) -> Unit = {}

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setOnDateClickListener(listener: (Int) -> Unit) {
        onDateClick = listener
    }

    fun updateEventDates(dates: List<String>) {
        eventDates = dates
        notifyDataSetChanged()
    }

    override fun getItemCount() = dateList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(context ?: parent.context).apply { gravity = Gravity.CENTER; setPadding(16, 8, 16, 8) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val day = dateList[position]
        holder.text.text = "${day.dayName}\n${day.dayOfMonth}"
        holder.text.setBackgroundColor(if (position == selectedPosition) SELECTED else Color.TRANSPARENT)
        // The selected colour wins over the class colour; a day counts as having classes when its
        // date string equals one in eventDates.
        holder.text.setTextColor(if (position == selectedPosition) Color.WHITE else if (day.date in eventDates) WITH_CLASSES else Color.DKGRAY)
        holder.text.setOnClickListener {
            // The position is read at tap time rather than captured at bind time, since the holder
            // can be rebound to another row.
            val clicked = holder.adapterPosition
            setSelectedPosition(clicked)
            onDateClick(clicked)
        }
    }

    companion object {
        private val SELECTED = Color.parseColor("#1E88F5")
        private val WITH_CLASSES = Color.parseColor("#2E7D32")
    }
}
