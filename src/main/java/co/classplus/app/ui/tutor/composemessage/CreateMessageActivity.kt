package co.classplus.app.ui.tutor.composemessage

import co.classplus.app.ui.base.PlainActivity

class CreateMessageActivity : PlainActivity()
