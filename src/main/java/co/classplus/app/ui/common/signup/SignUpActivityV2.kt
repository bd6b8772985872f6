package co.classplus.app.ui.common.signup

import co.classplus.app.ui.base.PlainActivity

class SignUpActivityV2 : PlainActivity()
