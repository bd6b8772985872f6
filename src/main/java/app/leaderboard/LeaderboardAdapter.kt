/*
 * Shows leaderboard entries as rows of rank, name and marks out of the maximum, taken from the
 * list passed to the constructor.
 */
package app.leaderboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.leaderboard.Leaderboard
import co.sansa.opszl.R

/** The leaderboard's rows: rank, name and marks. */
class LeaderboardAdapter(private val context: Context, private val items: ArrayList<Leaderboard>) :
    RecyclerView.Adapter<LeaderboardAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val rank: TextView = view.findViewById(R.id.tv_rank)
        val name: TextView = view.findViewById(R.id.tv_name)
        val marks: TextView = view.findViewById(R.id.tv_marks)
    }

    /**
     * The adapter keeps the caller's list rather than a copy, so this and addItems change that
     * list in place. Each redraws every row.
     */
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends rather than replacing, so pages loaded one after another stack up in the order they
     * arrive.
     */
    fun addItems(list: ArrayList<Leaderboard>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_leaderboard, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.rank.text = item.rank.toString()
        holder.name.text = item.name
        // The marks and the maximum fill the two format arguments of the batches_marks string
        // resource.
        holder.marks.text = context.getString(R.string.batches_marks, item.marks, item.maxMarks)
    }
}
