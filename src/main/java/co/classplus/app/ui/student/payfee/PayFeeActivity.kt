package co.classplus.app.ui.student.payfee

import co.classplus.app.ui.base.PlainActivity

class PayFeeActivity : PlainActivity()
