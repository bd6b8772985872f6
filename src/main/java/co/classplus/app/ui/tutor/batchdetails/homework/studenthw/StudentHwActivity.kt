package co.classplus.app.ui.tutor.batchdetails.homework.studenthw

import co.classplus.app.ui.base.PlainActivity

class StudentHwActivity : PlainActivity()
