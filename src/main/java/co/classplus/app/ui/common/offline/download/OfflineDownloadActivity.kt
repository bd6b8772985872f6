package co.classplus.app.ui.common.offline.download

import co.classplus.app.ui.base.PlainActivity

class OfflineDownloadActivity : PlainActivity()
