package co.classplus.app.ui.common.freeresources

import co.classplus.app.ui.base.PlainActivity

class FreeResourcesActivity : PlainActivity()
