package co.classplus.app.ui.common.zoom

import co.classplus.app.ui.base.PlainActivity

class ZoomWebViewActivity : PlainActivity()
