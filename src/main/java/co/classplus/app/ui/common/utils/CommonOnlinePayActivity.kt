package co.classplus.app.ui.common.utils

import co.classplus.app.ui.base.PlainActivity

class CommonOnlinePayActivity : PlainActivity()
