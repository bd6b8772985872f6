package co.classplus.app.ui.student.batchdetails.homework

import co.classplus.app.ui.base.PlainActivity

class StudentHomeworkDetailActivity : PlainActivity()
