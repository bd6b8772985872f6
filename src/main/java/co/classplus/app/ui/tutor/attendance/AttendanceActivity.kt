package co.classplus.app.ui.tutor.attendance

import co.classplus.app.ui.base.PlainActivity

class AttendanceActivity : PlainActivity()
