package co.classplus.app.ui.student.cms.web

import co.classplus.app.ui.base.PlainActivity

class CMSWebviewActivity : PlainActivity()
