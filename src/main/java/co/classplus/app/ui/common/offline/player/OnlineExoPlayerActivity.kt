package co.classplus.app.ui.common.offline.player

import co.classplus.app.ui.base.PlainActivity

class OnlineExoPlayerActivity : PlainActivity()
