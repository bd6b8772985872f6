package co.classplus.app.ui.tutor.home.batcheslist.allbatches

import android.content.Context
import android.content.Intent
import co.classplus.app.ui.base.PlainActivity

class AllBatchesActivity : PlainActivity() {
    companion object {
        /** The batch list opened on tab [tabType] (1 is the first). */
        fun createIntent(context: Context, tabType: Int): Intent =
            Intent(context, AllBatchesActivity::class.java).putExtra("PARAM_TAB_TYPE", tabType)
    }
}
