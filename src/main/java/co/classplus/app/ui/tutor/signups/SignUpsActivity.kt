package co.classplus.app.ui.tutor.signups

import co.classplus.app.ui.base.PlainActivity

class SignUpsActivity : PlainActivity()
