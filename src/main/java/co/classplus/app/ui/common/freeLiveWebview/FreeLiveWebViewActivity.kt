package co.classplus.app.ui.common.freeLiveWebview

import android.content.Context
import android.content.Intent
import co.classplus.app.ui.base.PlainActivity

class FreeLiveWebViewActivity : PlainActivity() {
    companion object {
        fun createIntent(context: Context, url: String, isTutor: Boolean): Intent =
            Intent(context, FreeLiveWebViewActivity::class.java).putExtra("PARAM_URL", url).putExtra("PARAM_IS_TUTOR", isTutor)
    }
}
