package co.classplus.app.ui.tutor.createclass

import co.classplus.app.ui.base.PlainActivity

class UpdateClassActivity : PlainActivity()
