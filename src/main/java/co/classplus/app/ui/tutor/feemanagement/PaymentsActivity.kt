package co.classplus.app.ui.tutor.feemanagement

import co.classplus.app.ui.base.PlainActivity

class PaymentsActivity : PlainActivity()
