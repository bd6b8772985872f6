package co.classplus.app.ui.parent.home

import co.classplus.app.ui.base.HomeDeeplinkPresenter
import co.classplus.app.ui.base.HomeShellActivity

class ParentHomeActivity : HomeShellActivity() {
    val presenter by lazy { HomeDeeplinkPresenter(this) }
}
