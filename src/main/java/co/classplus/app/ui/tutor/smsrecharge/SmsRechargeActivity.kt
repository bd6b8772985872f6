package co.classplus.app.ui.tutor.smsrecharge

import co.classplus.app.ui.base.PlainActivity

class SmsRechargeActivity : PlainActivity()
