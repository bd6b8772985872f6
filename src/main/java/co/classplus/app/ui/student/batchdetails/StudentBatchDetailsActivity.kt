package co.classplus.app.ui.student.batchdetails

import co.classplus.app.ui.base.PlainActivity

class StudentBatchDetailsActivity : PlainActivity()
