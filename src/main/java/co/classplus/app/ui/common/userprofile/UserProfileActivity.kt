package co.classplus.app.ui.common.userprofile

import co.classplus.app.ui.base.PlainActivity

class UserProfileActivity : PlainActivity()
