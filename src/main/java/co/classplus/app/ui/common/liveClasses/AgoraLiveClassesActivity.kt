package co.classplus.app.ui.common.liveClasses

import co.classplus.app.ui.base.PlainActivity

class AgoraLiveClassesActivity : PlainActivity()
