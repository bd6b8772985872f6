/*
 * Pays a list of fee instalments passed in the intent. It shows one row per instalment and their
 * total with tax, charges the rounded total through PaymentGateway.checkout, and on success
 * reports the transaction ids, the payment id and the amount to the backend. When the user is a
 * parent, the child being viewed is named in that report.
 */
package co.classplus.app.ui.student.payfee

import android.os.Bundle
import app.deeplink.AppConstants
import co.classplus.app.data.model.payments.transactions.FeeTransaction
import co.classplus.app.ui.common.videostore.StoreScreen
import co.classplus.app.ui.tutor.feemanagement.done
import co.classplus.app.ui.tutor.feemanagement.instalmentLine
import co.classplus.app.ui.tutor.feemanagement.withTax
import co.sansa.opszl.R
import co.sansa.opszl.payment.PaymentGateway
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Pays the instalments it is given (PARAM_TRANSACTIONS): their total with tax through the payment
 * gateway, then confirmed with the backend (a parent pays for the child picked on the home).
 */
class PayFeeActivity : StoreScreen() {
    /**
     * Lazy, so the intent is read on first use. A missing extra gives an empty list, which gives a
     * total of 0.
     */
    private val transactions: List<FeeTransaction> by lazy { intent.getParcelableArrayListExtra<FeeTransaction>("PARAM_TRANSACTIONS").orEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transactions.forEach { row(instalmentLine(it)) }
        // Each instalment counts with its tax. The total is shown as is and rounded only when it
        // is paid: 1000.4 + 500.3 = 1500.7 is charged as 1501.
        val total = transactions.sumOf { withTax(it) }
        info.text = getString(R.string.fees_total, total)
        action(1, R.string.pay_fees) { pay(Math.round(total)) }
    }

    /**
     * The checkout reference joins the instalment ids: ids 12 and 15 give "fees_12_15".
     */
    private fun pay(amount: Long) = PaymentGateway.checkout("fees_" + transactions.joinToString("_") { it.id.toString() }, amount) { paymentId, reason ->
        if (paymentId == null) {
            // With no payment id the checkout did not complete. The gateway's reason, or a default
            // text, is shown, and the backend is not called.
            showToast(reason ?: getString(R.string.store_payment_not_completed))
            return@checkout
        }
        val body = JsonObject().apply {
            add("transactionIds", JsonArray().apply { transactions.forEach { add(it.id) } })
            addProperty("paymentId", paymentId)
            addProperty("amount", amount)
        }
        // A student id is sent only when the current user is a parent. For every other user it is
        // null.
        val studentId = dataManager.currentParentViewingStudentId.takeIf { dataManager.currentUserType == AppConstants.UserRole.PARENT.value }
        call(dataManager.payStudentFees(dataManager.cachedStringQ, studentId, body)) {
            showToast(it.message)
            done()
        }
    }
}
