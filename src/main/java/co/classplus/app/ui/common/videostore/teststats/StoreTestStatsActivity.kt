package co.classplus.app.ui.common.videostore.teststats

import co.classplus.app.ui.base.PlainActivity

class StoreTestStatsActivity : PlainActivity()
