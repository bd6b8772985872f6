package co.classplus.app.ui.common.userprofile.paymentsfragment.paymentslisting

import android.content.Context
import android.content.Intent
import co.classplus.app.data.model.payments.transactions.FeeTransaction
import co.classplus.app.ui.base.PlainActivity

class PaymentsListingActivity : PlainActivity() {
    companion object {
        fun newIntent(context: Context, feesRecordId: Int, feesRecordTitle: String, instalments: ArrayList<FeeTransaction>): Intent =
            Intent(context, PaymentsListingActivity::class.java).putExtra("PARAM_FEE_RECORD_ID", feesRecordId)
                .putExtra("PARAM_FEE_RECORD_TITLE", feesRecordTitle).putParcelableArrayListExtra("PARAM_INSTALMENTS", instalments)
    }
}
