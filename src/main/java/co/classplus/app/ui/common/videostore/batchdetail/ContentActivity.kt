package co.classplus.app.ui.common.videostore.batchdetail

import co.classplus.app.ui.base.PlainActivity

class ContentActivity : PlainActivity()
