package co.classplus.app.ui.common.pickcontact

import co.classplus.app.ui.base.PlainActivity

class PickContactActivity : PlainActivity()
