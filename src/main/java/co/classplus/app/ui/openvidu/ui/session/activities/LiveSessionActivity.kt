package co.classplus.app.ui.openvidu.ui.session.activities

import android.content.Context
import android.content.Intent
import co.classplus.app.ui.base.PlainActivity

class LiveSessionActivity : PlainActivity() {
    companion object {
        /** A live session going on now; [source] is the screen that opened it. */
        fun createLiveIntent(context: Context, isTutor: Boolean, sessionId: String, isLive: Boolean, title: String?, source: String): Intent =
            Intent(context, LiveSessionActivity::class.java).putExtra("PARAM_IS_TUTOR", isTutor).putExtra("PARAM_SESSION_ID", sessionId)
                .putExtra("PARAM_IS_LIVE", isLive).putExtra("PARAM_TITLE", title).putExtra("PARAM_SOURCE", source)

        /** A scheduled live session whose start time has come. */
        fun createScheduledIntent(context: Context, isTutor: Boolean, sessionId: String, isLive: Boolean, title: String?, source: String, isRecorded: Boolean): Intent =
            createLiveIntent(context, isTutor, sessionId, isLive, title, source).putExtra("PARAM_IS_SCHEDULED", true).putExtra("PARAM_IS_RECORDED", isRecorded)
    }
}
