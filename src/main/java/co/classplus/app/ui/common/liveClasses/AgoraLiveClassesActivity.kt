package co.classplus.app.ui.common.liveClasses

import android.content.Context
import android.content.Intent
import co.classplus.app.ui.base.PlainActivity

class AgoraLiveClassesActivity : PlainActivity() {
    companion object {
        /** A live class: [status] 1 live, 0 scheduled; [source] is the screen that opened it. */
        fun createIntent(context: Context, sessionId: String?, title: String?, isAgora: Boolean, extra: String?, status: Int, source: String): Intent =
            Intent(context, AgoraLiveClassesActivity::class.java).putExtra("PARAM_SESSION_ID", sessionId).putExtra("PARAM_TITLE", title)
                .putExtra("PARAM_IS_AGORA", isAgora).putExtra("PARAM_THREE", extra).putExtra("PARAM_STATUS", status).putExtra("PARAM_SOURCE", source)
    }
}
