package co.classplus.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import app.data.database.model.VideoItem
import co.classplus.app.ui.base.PlainActivity

class ExoPlayerActivity : PlainActivity() {
    companion object {
        /** Plays [video] (its id, name and url); [type] 1 is an online recording. */
        fun newIntent(context: Context, video: VideoItem, type: Int): Intent =
            Intent(context, ExoPlayerActivity::class.java).putExtra("PARAM_VIDEO_ID", video.id).putExtra("PARAM_VIDEO_NAME", video.name)
                .putExtra("PARAM_VIDEO_URL", video.url).putExtra("PARAM_TYPE", type)
    }
}
