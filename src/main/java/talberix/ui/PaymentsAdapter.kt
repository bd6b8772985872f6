/*
 * Flattens a payments summary and three instalment lists into one row list of mixed types and
 * binds each row to a plain TextView. Strings become the summary and header rows; instalments
 * become formatted rows with tap and long-tap handlers. Both listeners are set from outside, and
 * while one is unset its tap does nothing.
 */
package talberix.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DateUtils2
import co.classplus.app.data.model.payments.transactions.FeeTransaction
import com.google.gson.JsonObject

/**
 * The fee payments list: the summary, then the due, upcoming and paid instalments under their
 * headers. A tap opens an instalment; a long tap lists all instalments of its fee record.
 */
class PaymentsAdapter : RecyclerView.Adapter<PaymentsAdapter.Holder>() {
    interface OnTransactionClickListener { fun onTransactionClick(feeTransaction: FeeTransaction) }
    interface OnInstalmentsClickListener { fun onInstalmentsClick(feesRecordId: Int, feesRecordTitle: String, instalments: ArrayList<FeeTransaction>) }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var transactionListener: OnTransactionClickListener? = null
    private var instalmentsListener: OnInstalmentsClickListener? = null
    /**
     * Holds String rows for the summary and headers and FeeTransaction rows; onBindViewHolder
     * tells them apart by type.
     */
    private val rows = ArrayList<Any>()

    fun setOnTransactionClickListener(listener: OnTransactionClickListener) { transactionListener = listener }
    fun setOnInstalmentsClickListener(listener: OnInstalmentsClickListener) { instalmentsListener = listener }

    fun setPayments(payementsListSummary: JsonObject?, dueTransactions: ArrayList<FeeTransaction>,
                    upcomingTransactions: ArrayList<FeeTransaction>, paidTransactions: ArrayList<FeeTransaction>) {
        rows.clear()
        // Each summary entry becomes "key: value", joined by " · ", so two entries give "a: 1 · b:
        // 2".
        payementsListSummary?.let { s -> rows.add(s.entrySet().joinToString(" · ") { it.key + ": " + it.value.asString }) }
        listOf("Due" to dueTransactions, "Upcoming" to upcomingTransactions, "Paid" to paidTransactions).forEach { (header, list) ->
            if (list.isNotEmpty()) rows.add(header)
            rows.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply { setPadding(16, 16, 16, 16) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        // Holders are reused, so listeners left from an earlier instalment row are cleared before
        // a header or summary is bound.
        holder.text.setOnClickListener(null)
        holder.text.setOnLongClickListener(null)
        if (row !is FeeTransaction) {
            holder.text.text = row.toString()
            return
        }
        // The amount shown is the discounted amount with tax applied by calculateAmountWithTax, to
        // two decimals.
        holder.text.text = String.format("%s #%d · ₹%.2f", row.transactionName, row.instalmentNumber,
            DateUtils2.calculateAmountWithTax(row.discountedAmount, row.taxType, row.taxValue))
        holder.text.setOnClickListener { transactionListener?.onTransactionClick(row) }
        holder.text.setOnLongClickListener {
            // Gathers every instalment with the same userFeeId across the due, upcoming and paid
            // sections, in row order.
            val record = rows.filterIsInstance<FeeTransaction>().filter { it.userFeeId == row.userFeeId }
            instalmentsListener?.onInstalmentsClick(row.userFeeId, row.transactionName, ArrayList(record))
            true
        }
    }
}
