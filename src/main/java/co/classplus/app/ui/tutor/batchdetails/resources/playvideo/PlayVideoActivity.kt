package co.classplus.app.ui.tutor.batchdetails.resources.playvideo

import co.classplus.app.ui.common.offline.player.OnlineExoPlayerActivity

/** Plays a video of the app's own store (PARAM_VIDEO_ID is its address) with ExoPlayer. */
class PlayVideoActivity : OnlineExoPlayerActivity() {
    /**
     * The URL the player opens, or null when the extra is missing.
     */
    override fun videoUrl(): String? = intent.getStringExtra("PARAM_VIDEO_ID")
}
