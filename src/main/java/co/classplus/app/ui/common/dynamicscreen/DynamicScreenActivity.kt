package co.classplus.app.ui.common.dynamicscreen

import co.classplus.app.ui.base.PlainActivity

class DynamicScreenActivity : PlainActivity()
