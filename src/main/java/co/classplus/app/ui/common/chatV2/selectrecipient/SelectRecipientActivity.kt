package co.classplus.app.ui.common.chatV2.selectrecipient

import co.classplus.app.ui.base.PlainActivity

class SelectRecipientActivity : PlainActivity()
