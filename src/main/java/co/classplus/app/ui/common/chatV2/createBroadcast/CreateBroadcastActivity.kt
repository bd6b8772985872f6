package co.classplus.app.ui.common.chatV2.createBroadcast

import co.classplus.app.ui.base.PlainActivity

class CreateBroadcastActivity : PlainActivity()
