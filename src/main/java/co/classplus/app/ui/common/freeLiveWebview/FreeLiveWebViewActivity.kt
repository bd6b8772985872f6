package co.classplus.app.ui.common.freeLiveWebview

import co.classplus.app.ui.base.PlainActivity

class FreeLiveWebViewActivity : PlainActivity()
