package co.classplus.app.ui.student.cms.instructions

import co.classplus.app.ui.base.PlainActivity

class InstructionsActivity : PlainActivity()
