package co.classplus.app.ui.tutor.home

import co.classplus.app.ui.base.HomeShellActivity

class HomeActivity : HomeShellActivity()
