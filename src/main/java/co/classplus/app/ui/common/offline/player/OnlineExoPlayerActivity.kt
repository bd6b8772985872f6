/*
 * Plays a video in ExoPlayer. The URL comes from videoUrl(), which subclasses can override, and
 * playback starts at the content's lastSeek. The player stops in onStop and resumes in onStart
 * only if it was playing before. It is released in onDestroy.
 */
package co.classplus.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.TextView
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/** Plays a content item's video with ExoPlayer (HLS or a plain file), from its last position. */
open class OnlineExoPlayerActivity : BaseActivity() {
    /**
     * Null before onCreate and after onDestroy; the ?. calls make those periods do nothing.
     */
    var player: SimpleExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        // createIntent sets this flag for both the landscape and the fullscreen request.
        if (intent.getBooleanExtra(PARAM_LANDSCAPE, false)) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val content = intent.getSerializableExtra(PARAM_CONTENT) as? ContentBaseModel
        // Without content, the activity's own title is shown.
        findViewById<TextView>(R.id.tv_video_title).text = content?.name ?: title
        player = SimpleExoPlayer.Builder(this).build().also { p ->
            findViewById<PlayerView>(R.id.player_view).player = p
            // A null URL sets no media, though prepare and play still run. The start position is
            // lastSeek, or 0 ms without content.
            videoUrl()?.let { p.setMediaItem(MediaItem.fromUri(it), content?.lastSeek ?: 0L) }
            p.prepare()
            p.playWhenReady = true
        }
    }

    /** The address of the video to play. */
    open fun videoUrl(): String? = (intent.getSerializableExtra(PARAM_CONTENT) as? ContentBaseModel)?.url

    /**
     * True only between an onStop that found playback on and the next onStart. If the user pauses
     * and then leaves, it stays false and the video stays paused on return.
     */
    private var resumeOnStart = false

    override fun onStart() {
        super.onStart()
        if (resumeOnStart) player?.playWhenReady = true
        resumeOnStart = false
    }

    override fun onStop() {
        // Recorded before pausing, since the next line always clears playWhenReady.
        resumeOnStart = player?.playWhenReady == true
        player?.playWhenReady = false
        super.onStop()
    }

    override fun onDestroy() {
        // Frees the player's resources; it is nulled so later lifecycle calls skip it.
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        const val PARAM_CONTENT = "PARAM_CONTENT"
        const val PARAM_LANDSCAPE = "PARAM_LANDSCAPE"

        /** [type] is the kind of player the caller asks for (2: online); fullscreen (an inline player's button) plays in landscape too. */
        fun createIntent(context: Context, content: ContentBaseModel, type: Int, isLandscape: Boolean = false, isFullscreen: Boolean = false): Intent =
            Intent(context, OnlineExoPlayerActivity::class.java).putExtra(PARAM_CONTENT, content)
                .putExtra("PARAM_TYPE", type).putExtra(PARAM_LANDSCAPE, isLandscape || isFullscreen)

        /**
         * Both flags are false here, so no orientation is forced.
         */
        fun newIntent(context: Context, content: ContentBaseModel, type: Int): Intent = createIntent(context, content, type)
    }
}
