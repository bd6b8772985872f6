/*
 * Shows a coupon's change history as a vertical timeline in a RecyclerView. setHistoryList
 * replaces the list and redraws all rows. Each row is inflated from row_coupon_history and bound
 * by the inner holder, which compares its position with the size of historyList to style the last
 * row differently.
 */
package app.coupon.history

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.ErrorLogger
import app.deeplink.ViewUtils
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponHistoryModel
import co.sansa.opszl.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CouponHistoryAdapter(context: Context) : RecyclerView.Adapter<CouponHistoryAdapter.HistoryViewHolder>() {

  private var historyList = ArrayList<CouponHistoryModel>()

  val context: Context? = context

  override fun getItemCount() = historyList.size

  /**
   * Renders epoch milliseconds as day, short month name, year, then 12-hour time with an AM/PM
   * marker, using the device's default locale and time zone.
   */
  private fun formatTimestamp(timestamp: Long): String {
    val date = Date(timestamp)
    val format = SimpleDateFormat("dd MMM, yyyy hh:mm aa", Locale.getDefault())
    return format.format(date)
  }

  override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
    holder.bindHistory(historyList[position], position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.row_coupon_history, parent, false)
    return HistoryViewHolder(view)
  }

  /**
   * A null list is ignored and the current rows stay. Otherwise the passed list itself is kept and
   * every row is rebound.
   */
  fun setHistoryList(list: ArrayList<CouponHistoryModel>?) {
    list?.let {
      historyList = it
      notifyDataSetChanged()
    }
  }

  inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @SuppressLint("RestrictedApi")
    fun bindHistory(userHistory: CouponHistoryModel, position: Int) {
      val tvTitle: TextView = itemView.findViewById(R.id.title)
      val tvDisplay: TextView = itemView.findViewById(R.id.textDisplay)
      val tvUpdateNum: TextView = itemView.findViewById(R.id.updated_At)
      val shapeCircle: View = itemView.findViewById(R.id.view_circle)
      val upperLine: View = itemView.findViewById(R.id.upper_line)
      val lowerLine: View = itemView.findViewById(R.id.lower_line)
      val drawable = ViewUtils.getDrawable(R.drawable.shape_circle_color_primary, context)
      // The last row hides its lower connector so the line ends at the final dot, and INVISIBLE
      // keeps its space. With three entries, only position 2 does this.
      if (position == historyList.size - 1) {
        upperLine.visibility = View.VISIBLE
        lowerLine.visibility = View.INVISIBLE
      } else {
        upperLine.visibility = View.VISIBLE
        lowerLine.visibility = View.VISIBLE
      }
      tvTitle.text = userHistory.name.toString()
      tvDisplay.text = userHistory.value.toString()
      if (!userHistory.initial.isNullOrEmpty()) {
        ErrorLogger.setCircleBackground(drawable, shapeCircle, userHistory.initial, "#009AE0")
        // A null updatedAt shows blank text and the string -1 shows the unlimited label. Any other
        // value must parse as a Long, or toLong throws.
        tvUpdateNum.text = if (userHistory.updatedAt == null) {
          ""
        } else if(userHistory.updatedAt!!.equals("-1")){
          context?.getString(R.string.unlimited) ?: "Unlimited"
        }
        else{
          formatTimestamp(userHistory.updatedAt!!.toLong())
        }
      }

    }
  }

}
