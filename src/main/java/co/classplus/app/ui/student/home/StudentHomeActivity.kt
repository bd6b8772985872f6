package co.classplus.app.ui.student.home

import co.classplus.app.ui.base.PlainActivity

class StudentHomeActivity : PlainActivity()
