/*
 * Lists classes as rows of subject, start–end time and faculty, taken from the adapter's own copy
 * of the list it is given. The tab's AttendanceView, set by setListener, hears each tap as an
 * adapter position; until it is set, taps do nothing. The mark icon is shown on every row or on
 * none, depending on canTakeAttendance.
 */
package app.tutor.attendance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DateUtils2
import co.classplus.app.data.model.batch.overview.Timing
import co.sansa.opszl.R

/** The classes of the chosen date; a tap marks attendance for it (when the user may). */
class EventsAdapter(private val context: Context, events: ArrayList<Timing>, private val canTakeAttendance: Boolean) :
    RecyclerView.Adapter<EventsAdapter.Holder>() {
    /**
     * A copy, so the rows change only through addEvents.
     */
    private val events = ArrayList(events)
    private var listener: AttendanceView? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvHeading)
        val time: TextView = view.findViewById(R.id.tv_timings)
        val faculty: TextView = view.findViewById(R.id.tv_tutor_name)
        val mark: View = view.findViewById(R.id.iv_more)
    }

    fun setListener(listener: AttendanceView) {
        this.listener = listener
    }

    /** Shows [all] the loaded classes (the presenter's list, which a reset has already restarted). */
    fun addEvents(all: ArrayList<Timing>, reset: Boolean) {
        // The whole copy is replaced and redrawn, so after a next page or a reset the rows show
        // exactly the presenter's list.
        events.clear()
        events.addAll(all)
        notifyDataSetChanged()
    }

    override fun getItemCount() = events.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_batch_timing, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val event = events[position]
        holder.title.text = event.subjectName
        holder.time.text = DateUtils2.formatTime(event.start) + " - " + DateUtils2.formatTime(event.end)
        holder.faculty.text = event.facultyName
        holder.mark.visibility = if (canTakeAttendance) View.VISIBLE else View.GONE
        // adapterPosition indexes this list, which matches the presenter's events after addEvents.
        holder.itemView.setOnClickListener { listener?.onEventClicked(holder.adapterPosition) }
    }
}
