package co.classplus.app.ui.parent.home

import co.classplus.app.ui.base.HomeDeeplinkPresenter
import co.classplus.app.ui.base.PlainActivity

class ParentHomeActivity : PlainActivity() {
    val presenter by lazy { HomeDeeplinkPresenter(this) }
}
