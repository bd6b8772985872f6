package co.classplus.app.ui.common.youtube.player.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.ui.common.ytplayer.core.IFrameYouTubePlayer
import app.ui.common.ytplayer.core.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer as IFramePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView as LibraryPlayerView

/** The YouTube player's view (the library's iframe player, without its own controls), with fullscreen. */
class YouTubePlayerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val playerView = LibraryPlayerView(context).also {
        // The library allows initialize() only with automatic initialization off, so initialize
        // here is the only way the player starts.
        it.enableAutomaticInitialization = false
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    /** The player once the iframe player has started (see [initialize]). */
    var youTubePlayer: IFrameYouTubePlayer? = null
        private set

    val isFullScreen: Boolean
        get() = playerView.isFullScreen()

    /** Starts the iframe player without its controls; [onReady] gets the player when it is ready to play. */
    fun initialize(onReady: (YouTubePlayer) -> Unit) {
        playerView.initialize(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: IFramePlayer) {
                onReady(player(youTubePlayer))
            }
        }, IFramePlayerOptions.Builder().controls(0).build())
    }

    /** The app's player over [player], made once; its listeners also hear of fullscreen changes. */
    fun player(player: IFramePlayer): IFrameYouTubePlayer = youTubePlayer ?: IFrameYouTubePlayer(player).also { p ->
        youTubePlayer = p
        playerView.addFullScreenListener(object : YouTubePlayerFullScreenListener {
            // A copy of the listeners is iterated, so a listener may add or remove listeners while
            // being called without breaking the loop.
            override fun onYouTubePlayerEnterFullScreen() = p.listeners.toList().forEach { it.enterFullscreen() }
            override fun onYouTubePlayerExitFullScreen() = p.listeners.toList().forEach { it.exitFullscreen() }
        })
    }

    /** Puts [layoutId] over the video as its controls, in place of the library's. */
    fun inflateCustomPlayerUi(layoutId: Int): View = playerView.inflateCustomPlayerUi(layoutId)

    fun enterFullScreen() = playerView.enterFullScreen()

    fun exitFullScreen() = playerView.exitFullScreen()

    fun release() = playerView.release()
}
