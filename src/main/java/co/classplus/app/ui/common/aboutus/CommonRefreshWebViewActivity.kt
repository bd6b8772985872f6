package co.classplus.app.ui.common.aboutus

import co.classplus.app.ui.base.PlainActivity

class CommonRefreshWebViewActivity : PlainActivity()
