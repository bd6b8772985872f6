/*
 * Three actions switch between the upcoming, paid and unpaid views. For each type, open starts two
 * requests. The first is a summary chosen by type, shown in info with the type, total and count.
 * The second is that type's transactions, listed as the student's name followed by instalmentLine.
 * Every request passes the cached token and caretakerId.
 */
package co.classplus.app.ui.tutor.feemanagement

import android.os.Bundle
import co.classplus.app.data.model.payments.transactions.FeeSummary
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R
import io.reactivex.Observable

/** The tutor's fee payments (SCREEN_PAYMENTS, opened on EXTRA_TAB_NAME): the upcoming, paid or unpaid instalments under their total. */
class PaymentsActivity : StoreScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        action(1, R.string.fees_upcoming) { open(UPCOMING) }
        action(2, R.string.fees_paid) { open(PAID) }
        action(3, R.string.fees_unpaid) { open(UNPAID) }
        // The tab extra is lowercased before it is matched, so "Paid" opens PAID. A missing or
        // unknown tab opens UPCOMING.
        open(intent.getStringExtra("EXTRA_TAB_NAME")?.lowercase()?.takeIf { it in listOf(UPCOMING, PAID, UNPAID) } ?: UPCOMING)
    }

    private fun open(type: String) {
        val token = dataManager.cachedStringQ
        val summary: Observable<FeeSummary> = when (type) {
            // Each summary reply is mapped to its FeeSummary, so a single call and display serve
            // all three types.
            PAID -> dataManager.getPaidFeeSummary(token, null, null, null, caretakerId, null).map { it.data }
            UNPAID -> dataManager.getUnpaidFeeSummary(token, null, null, null, caretakerId, null).map { it.data }
            else -> dataManager.getUpcomingFeeSummary(token, null, null, null, caretakerId, null).map { it.data }
        }
        // The type is shown with its first letter capitalised, for example "unpaid" becomes
        // "Unpaid".
        call(summary) { info.text = getString(R.string.fees_summary, type.replaceFirstChar { c -> c.uppercase() }, it.totalAmount, it.count) }
        // The constant's text itself is sent as the transaction type.
        call(dataManager.getFeeTransactions(token, type, null, 100, 0, null, null, caretakerId, null)) {
            // The list is cleared only when the transactions arrive, so the previous tab's rows
            // stay visible until then.
            list.removeAllViews()
            it.data.transactions.forEach { t -> row(t.student.name + " · " + instalmentLine(t)) }
        }
    }

    companion object {
        const val UPCOMING = "upcoming"
        const val PAID = "paid"
        const val UNPAID = "unpaid"
    }
}
