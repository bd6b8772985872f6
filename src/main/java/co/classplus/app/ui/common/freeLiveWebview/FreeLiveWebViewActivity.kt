package co.classplus.app.ui.common.freeLiveWebview

import android.content.Context
import android.content.Intent
import co.classplus.app.ui.common.aboutus.CommonWebViewActivity

/** A free live class's page (UTIL_WEBVIEW_V2): the web page of the url it is created with. */
class FreeLiveWebViewActivity : CommonWebViewActivity() {
    companion object {
        /**
         * Puts url under PARAM_URL and isTutor under PARAM_IS_TUTOR.
         */
        fun createIntent(context: Context, url: String, isTutor: Boolean): Intent =
            Intent(context, FreeLiveWebViewActivity::class.java).putExtra("PARAM_URL", url).putExtra("PARAM_IS_TUTOR", isTutor)
    }
}
