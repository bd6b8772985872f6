package co.classplus.app.ui.tutor.feemanagement.feerecord

import co.classplus.app.ui.base.PlainActivity

class FeeRecordActivity : PlainActivity()
