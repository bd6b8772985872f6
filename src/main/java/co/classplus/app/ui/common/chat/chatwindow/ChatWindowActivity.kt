package co.classplus.app.ui.common.chat.chatwindow

import co.classplus.app.ui.base.PlainActivity

class ChatWindowActivity : PlainActivity()
