package co.classplus.app.ui.tutor.feemanagement.recordpayment

import co.classplus.app.ui.base.PlainActivity

class RecordPaymentActivity : PlainActivity()
