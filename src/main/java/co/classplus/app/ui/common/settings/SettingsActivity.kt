package co.classplus.app.ui.common.settings

import co.classplus.app.ui.base.PlainActivity

class SettingsActivity : PlainActivity()
