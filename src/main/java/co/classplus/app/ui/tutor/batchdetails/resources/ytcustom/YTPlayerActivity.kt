package co.classplus.app.ui.tutor.batchdetails.resources.ytcustom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import app.ui.batch.youtubeplayer.YouTubePlayerControls
import app.ui.common.ytplayer.core.YouTubePlayer
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.common.youtube.player.views.YouTubePlayerView
import co.sansa.opszl.R

/** Plays a YouTube video (an external video link) with the app's own controls (YouTubePlayerControls). */
class YTPlayerActivity : BaseActivity(), YouTubePlayerControls.PlayingStateListener {
    var controls: YouTubePlayerControls? = null
    lateinit var playerView: YouTubePlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yt_player)
        playerView = findViewById(R.id.yt_player_view)
        // The controls and the video are set only once the player is ready, so controls stays null
        // until then.
        playerView.initialize { onPlayerReady(it) }
    }

    /** Once the player is ready: its controls over the video, then the video. */
    fun onPlayerReady(player: YouTubePlayer) {
        val ui = playerView.inflateCustomPlayerUi(R.layout.yt_player_controls)
        // a limited play (a capped number or length of views) offers no speed change
        val speedEnabled = !intent.getBooleanExtra(PARAM_LIMITED, false)
        // Registered as a player listener so the controls follow the player's state.
        controls = YouTubePlayerControls(this, ui, player, playerView, this, speedEnabled).also { player.addListener(it) }
        // Nothing is loaded when no id is found. Playback starts at 0 seconds.
        videoId(intent.getStringExtra(PARAM_URL))?.let { player.loadVideo(it, 0f) }
    }

    override fun onPlayingChanged(boolean: Boolean) {
        // The screen is kept on only while the video plays.
        if (boolean) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        // The player is released before super.
        playerView.release()
        super.onDestroy()
    }

    companion object {
        const val PARAM_URL = "PARAM_URL"
        const val PARAM_LIMITED = "PARAM_LIMITED_VIDEO_PLAY"

        /** The YouTube id in [url]: a watch link's v parameter, a short or embed link's last segment, or the id itself. */
        fun videoId(url: String?): String? {
            if (url.isNullOrBlank()) return null
            val uri = Uri.parse(url)
            return uri.getQueryParameter("v") ?: uri.lastPathSegment ?: url
        }

        /**
         * The extras Bundle is added last, so a key it shares with the extras above replaces their
         * value.
         */
        fun createIntent(context: Context, isYouTubePlayer: Boolean, isLimitedVideoPlay: Boolean, url: String?, sourceId: String?,
                         source: String, position: Int, extras: Bundle?): Intent =
            Intent(context, YTPlayerActivity::class.java).putExtra("PARAM_IS_YOUTUBE", isYouTubePlayer).putExtra(PARAM_LIMITED, isLimitedVideoPlay)
                .putExtra(PARAM_URL, url).putExtra("PARAM_SOURCE_ID", sourceId).putExtra("PARAM_SOURCE", source)
                .putExtra("PARAM_POSITION", position).apply { extras?.let { putExtras(it) } }
    }
}
