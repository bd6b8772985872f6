package co.classplus.app.ui.openvidu.ui.session.activities

import co.classplus.app.ui.base.PlainActivity

class LiveSessionActivity : PlainActivity()
