package co.classplus.app.ui.tutor.batchdetails.resources.ytcustom

import co.classplus.app.ui.base.PlainActivity

class YTPlayerActivity : PlainActivity()
