package co.classplus.app.ui.tutor.home.batcheslist.allbatches

import co.classplus.app.ui.base.PlainActivity

class AllBatchesActivity : PlainActivity()
