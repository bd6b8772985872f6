package co.classplus.app.ui.tutor.batchdetails.resources.playvideo

import co.classplus.app.ui.base.PlainActivity

class PlayVideoActivity : PlainActivity()
