package co.classplus.app.ui.student.home

import co.classplus.app.ui.base.HomeShellActivity

class StudentHomeActivity : HomeShellActivity()
