package co.classplus.app.ui.common.counselling

import co.classplus.app.ui.base.PlainActivity

class CounsellingActivity : PlainActivity()
