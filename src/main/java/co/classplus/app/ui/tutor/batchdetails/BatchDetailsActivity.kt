package co.classplus.app.ui.tutor.batchdetails

import co.classplus.app.ui.base.PlainActivity

class BatchDetailsActivity : PlainActivity()
