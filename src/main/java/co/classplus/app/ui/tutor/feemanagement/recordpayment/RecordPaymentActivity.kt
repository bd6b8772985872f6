/*
 * Shows the instalment's line, then the payment modes from a string array with the picked one
 * ticked, then a receipt date row that opens a date picker. The two pieces of state, the mode
 * index and the GMT calendar, are redrawn by show on every change. record posts the instalment's
 * ids, the mode text, the receipt date formatted by iso and the trimmed notes; on success, done
 * returns RESULT_OK.
 */
package co.classplus.app.ui.tutor.feemanagement.recordpayment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import co.classplus.app.data.model.payments.transactions.FeeTransaction
import co.classplus.app.ui.common.videostore.StoreScreen
import co.classplus.app.ui.tutor.feemanagement.caretakerId
import co.classplus.app.ui.tutor.feemanagement.done
import co.classplus.app.ui.tutor.feemanagement.instalmentLine
import co.sansa.opszl.R
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** Records a payment of an instalment (param_fee_transaction) taken outside the app: its mode, receipt date and notes. */
class RecordPaymentActivity : StoreScreen() {
    private val modes by lazy { resources.getStringArray(R.array.fees_payment_modes) }
    private var mode = 0
    /**
     * Starts at the current moment in GMT. The picker replaces only the year, month and day, so
     * the time of day stays the one from when the screen opened.
     */
    private val receiptDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is required, and the !! throws when it is absent.
        val transaction = intent.getParcelableExtra<FeeTransaction>("param_fee_transaction")!!
        info.text = instalmentLine(transaction)
        input.visibility = View.VISIBLE
        input.setHint(R.string.fees_notes)
        action(1, R.string.store_record_payment) { record(transaction) }
        show()
    }

    /**
     * Formats the receipt date with a pattern taken from resources, in the calendar's GMT zone.
     * This keeps the shown and sent day equal to the picked day whatever the device's time zone
     * is.
     */
    private fun iso(format: Int) = SimpleDateFormat(getString(format), Locale.ENGLISH).apply { timeZone = receiptDate.timeZone }.format(receiptDate.time)

    /** The payment modes (a tap picks one), then the receipt date (a tap changes it). */
    private fun show() {
        list.removeAllViews()
        // mode starts at 0, so the first mode stays picked until another one is tapped.
        modes.forEachIndexed { i, m -> row((if (i == mode) "✓ " else "") + m) { mode = i; show() } }
        row(getString(R.string.fees_receipt_date, iso(R.string.date_format_day_month_year_slash))) {
            // Calendar.set takes the picker's 0-based month directly.
            DatePickerDialog(this, { _, y, m, d -> receiptDate.set(y, m, d); show() },
                receiptDate.get(Calendar.YEAR), receiptDate.get(Calendar.MONTH), receiptDate.get(Calendar.DAY_OF_MONTH)).show()
        }
    }

    private fun record(transaction: FeeTransaction) {
        val body = JsonObject().apply {
            addProperty("userFeeId", transaction.userFeeId)
            addProperty("instalmentId", transaction.id)
            // The mode's display text is sent, not its index.
            addProperty("paymentMode", modes[mode])
            addProperty("receiptDate", iso(R.string.date_format_Z_gmt))
            // Empty notes are sent as an empty string.
            addProperty("remarks", input.text.toString().trim())
        }
        call(dataManager.payFeeRecord(dataManager.cachedStringQ, body, caretakerId)) {
            showToast(it.message)
            done()
        }
    }
}
