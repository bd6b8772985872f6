package co.classplus.app.ui.common.loginV2

import co.classplus.app.ui.base.PlainActivity

class LoginLandingActivity : PlainActivity()
