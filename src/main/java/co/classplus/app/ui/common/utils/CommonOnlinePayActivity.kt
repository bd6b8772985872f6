package co.classplus.app.ui.common.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R
import co.sansa.opszl.payment.PaymentGateway
import com.google.gson.JsonParser

/**
 * Pays PARAM_AMOUNT through the payment gateway for the order whose id PARAM_UTIL_PAYMENT_DATA
 * (JSON) holds under PARAM_ID_LABEL; shows paid or not, and ends RESULT_OK with the payment id when paid.
 */
class CommonOnlinePayActivity : StoreScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.getStringExtra("PARAM_UTIL_PAYMENT_DATA")
        // Missing or malformed JSON, or no field under the label, leaves the order id null.
        val orderId = runCatching { JsonParser.parseString(data).asJsonObject.get(intent.getStringExtra("PARAM_ID_LABEL")).asString }.getOrNull()
        // The amount is cut to whole units: "499.90" gives 499. A missing or unreadable amount
        // gives 0.
        val amount = intent.getStringExtra("PARAM_AMOUNT")?.toDoubleOrNull()?.toLong() ?: 0
        info.text = getString(R.string.pay_amount_for_order, amount, orderId)
        action(1, R.string.pay_now) {
            PaymentGateway.checkout(orderId, amount) { paymentId, reason ->
                if (paymentId == null) {
                    info.text = reason ?: getString(R.string.store_payment_not_completed)
                } else {
                    info.text = getString(R.string.pay_paid, paymentId)
                    // Only a paid result is set. Leaving without paying keeps Android's default
                    // RESULT_CANCELED.
                    setResult(Activity.RESULT_OK, Intent().putExtra("PARAM_UTIL_PAYMENT_DATA", data).putExtra("paymentId", paymentId))
                }
            }
        }
    }
}
