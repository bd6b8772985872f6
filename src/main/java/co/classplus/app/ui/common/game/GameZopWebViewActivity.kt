package co.classplus.app.ui.common.game

import co.classplus.app.ui.base.PlainActivity

class GameZopWebViewActivity : PlainActivity()
