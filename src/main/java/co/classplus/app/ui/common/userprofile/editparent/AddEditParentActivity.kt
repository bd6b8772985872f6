package co.classplus.app.ui.common.userprofile.editparent

import co.classplus.app.ui.base.PlainActivity

class AddEditParentActivity : PlainActivity()
