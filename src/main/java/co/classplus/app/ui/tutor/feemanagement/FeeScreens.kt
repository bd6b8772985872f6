package co.classplus.app.ui.tutor.feemanagement

import app.deeplink.AppConstants
import app.deeplink.DateUtils2
import co.classplus.app.data.model.payments.transactions.FeeTransaction
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R
import java.util.Locale

/* What the fee screens share: the caretaker's tutorId, an instalment's line. */

/** The fee caretaker's tutorId, sent as SessionViewModel.loadFeeSettings sends it: none for -1. */
val StoreScreen.caretakerId: Int? get() = dataManager.caretakerTutorId.takeIf { it != -1 }

/** Done: the caller reloads its list. */
fun StoreScreen.done() {
    // RESULT_OK tells the caller to reload its list.
    setResult(android.app.Activity.RESULT_OK)
    finish()
}

/**
 * The discounted amount with the record's tax applied.
 */
fun withTax(t: FeeTransaction): Double = DateUtils2.calculateAmountWithTax(t.discountedAmount, t.taxType, t.taxValue)

fun StoreScreen.date(isoDate: String?): String =
    DateUtils2.formatDate(isoDate, getString(R.string.date_format_Z_gmt), getString(R.string.date_format_day_month_year_slash))

/** "Term fee #2 · ₹1180.00 · due 10/06/2025" ("Instalment 2 · ..." without the record's name), or "paid 09/01/2025 (Cash)" once paid. */
fun StoreScreen.instalmentLine(t: FeeTransaction, withName: Boolean = true): String =
    String.format(Locale.ENGLISH, "%s · %s%.2f · %s", if (withName) t.transactionName + " #" + t.instalmentNumber
        else getString(R.string.installment_number, t.instalmentNumber), getString(R.string.rupee_symbol), withTax(t),
        if (t.isPaid == AppConstants.YesNo.YES.value) getString(R.string.fees_paid_on, date(t.receiptDate), t.paymentMode.orEmpty())
        else getString(R.string.fees_due_on, date(t.dueDate)))
