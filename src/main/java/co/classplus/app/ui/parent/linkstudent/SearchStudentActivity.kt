package co.classplus.app.ui.parent.linkstudent

import co.classplus.app.ui.base.PlainActivity

class SearchStudentActivity : PlainActivity()
