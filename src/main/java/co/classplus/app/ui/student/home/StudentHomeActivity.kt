package co.classplus.app.ui.student.home

import android.content.Intent
import co.classplus.app.ui.base.HomeDeeplinkPresenter
import co.classplus.app.ui.base.HomeShellActivity
import co.classplus.app.ui.common.loginV2.LoginLandingActivity

class StudentHomeActivity : HomeShellActivity() {
    val presenter by lazy { HomeDeeplinkPresenter(this) }

    /** Opens the batches tab at the requests to join a batch ([batchCode] one of them, or all). */
    fun openBatchRequests(batchCode: String?) = startActivity(Intent(this, LoginLandingActivity::class.java)
        .putExtra("PARAM_TAB_NAME", "SCREEN_BATCHES").putExtra("OPEN_BATCH_REQUEST", batchCode))
}
