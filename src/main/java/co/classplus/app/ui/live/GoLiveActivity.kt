package co.classplus.app.ui.live

import android.content.Context
import android.content.Intent
import co.classplus.app.ui.base.PlainActivity

class GoLiveActivity : PlainActivity() {
    companion object {
        /** A live class going on now: the batch or course id, the session id and whether the user is its tutor. */
        fun createLiveIntent(context: Context, id: Int?, isLive: Boolean, sessionId: String?, isTutor: Boolean): Intent =
            Intent(context, GoLiveActivity::class.java).putExtra("PARAM_ID", id).putExtra("PARAM_IS_LIVE", isLive)
                .putExtra("PARAM_SESSION_ID", sessionId).putExtra("PARAM_IS_TUTOR", isTutor)

        /** A scheduled live class whose start time has come. */
        fun createScheduledIntent(context: Context, id: Int?, isLive: Boolean, sessionId: String?, isTutor: Boolean, isRecorded: Boolean): Intent =
            createLiveIntent(context, id, isLive, sessionId, isTutor).putExtra("PARAM_IS_SCHEDULED", true).putExtra("PARAM_IS_RECORDED", isRecorded)
    }
}
