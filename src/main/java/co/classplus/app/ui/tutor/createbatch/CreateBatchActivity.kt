package co.classplus.app.ui.tutor.createbatch

import co.classplus.app.ui.base.PlainActivity

class CreateBatchActivity : PlainActivity()
