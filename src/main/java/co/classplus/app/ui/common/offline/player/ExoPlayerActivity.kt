package co.classplus.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.data.database.model.VideoItem
import co.sansa.opszl.R

/** A live class's recording (an agora row of a course's live tab): its name shown and its URL played as the other videos are. */
class ExoPlayerActivity : OnlineExoPlayerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate has already set the layout and a title. PARAM_CONTENT is not sent here,
        // so that title falls back and is replaced by the video name.
        findViewById<TextView>(R.id.tv_video_title).text = intent.getStringExtra("PARAM_VIDEO_NAME")
    }

    /**
     * super.onCreate calls this override. The recording starts at 0, because there is no content
     * to give a lastSeek.
     */
    override fun videoUrl(): String? = intent.getStringExtra("PARAM_VIDEO_URL")

    companion object {
        /** Plays [video] (its id, name and url); [type] 1 is an online recording. */
        fun newIntent(context: Context, video: VideoItem, type: Int): Intent =
            Intent(context, ExoPlayerActivity::class.java).putExtra("PARAM_VIDEO_ID", video.id).putExtra("PARAM_VIDEO_NAME", video.name)
                .putExtra("PARAM_VIDEO_URL", video.url).putExtra("PARAM_TYPE", type)
    }
}
