package app.live.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The rows of a live list, one line of text each; [onRow] gets a tapped row's position. */
class LiveRowsAdapter(private val rows: () -> List<String>, private val onRow: ((Int) -> Unit)? = null) : RecyclerView.Adapter<LiveRowsAdapter.Row>() {
    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: Row, position: Int) {
        /**
         * The rows are read fresh from rows() on every bind and count; nothing is cached here, so
         * a change shows once the adapter is notified.
         */
        holder.text.text = rows()[position]
        /**
         * The position is read at tap time, so a row that moved after binding reports its current
         * place.
         */
        holder.text.setOnClickListener { onRow?.invoke(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = rows().size
}
