package co.classplus.app.ui.tutor.feemanagement.feerecord.installments

import co.classplus.app.ui.base.PlainActivity

class PaymentsInstallmentsActivity : PlainActivity()
