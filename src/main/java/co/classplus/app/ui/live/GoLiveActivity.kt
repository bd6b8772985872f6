package co.classplus.app.ui.live

import co.classplus.app.ui.base.PlainActivity

class GoLiveActivity : PlainActivity()
