/*
 * Lists the instalments passed in the intent on the store screen layout. The header total adds
 * withTax of every instalment, and each instalment becomes one row built by instalmentLine with
 * false.
 */
package co.classplus.app.ui.common.userprofile.paymentsfragment.paymentslisting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.classplus.app.data.model.payments.transactions.FeeTransaction
import co.classplus.app.ui.common.videostore.StoreScreen
import co.classplus.app.ui.tutor.feemanagement.instalmentLine
import co.classplus.app.ui.tutor.feemanagement.withTax
import co.sansa.opszl.R

/** A fee record's instalments as the payments tab passes them: each one's amount with tax, due date, paid or not; the total. */
class PaymentsListingActivity : StoreScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.text = intent.getStringExtra("PARAM_FEE_RECORD_TITLE")
        // A missing list becomes empty, giving no rows and a total of zero.
        val instalments = intent.getParcelableArrayListExtra<FeeTransaction>("PARAM_INSTALMENTS").orEmpty()
        info.text = getString(R.string.fees_total, instalments.sumOf { withTax(it) })
        instalments.forEach { row(instalmentLine(it, false)) }
    }

    companion object {
        /**
         * Builds the intent with the title and the instalments that onCreate reads, plus the fee
         * record id.
         */
        fun newIntent(context: Context, feesRecordId: Int, feesRecordTitle: String, instalments: ArrayList<FeeTransaction>): Intent =
            Intent(context, PaymentsListingActivity::class.java).putExtra("PARAM_FEE_RECORD_ID", feesRecordId)
                .putExtra("PARAM_FEE_RECORD_TITLE", feesRecordTitle).putParcelableArrayListExtra("PARAM_INSTALMENTS", instalments)
    }
}
