/*
 * Wraps the library's seek bar so that it can listen to the app's YouTubePlayer. Each player
 * callback reaches the library bar only when the player is an IFrameYouTubePlayer, and it is
 * passed that player's underlying player. Callbacks from any other player are ignored. Seeks the
 * user makes on the bar reach the app's YouTubePlayerSeekBarListener through an adapter object.
 */
package co.classplus.app.ui.common.youtube.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.common.ytplayer.core.IFrameYouTubePlayer
import app.ui.common.ytplayer.core.PlayerState
import app.ui.common.ytplayer.core.YouTubePlayer
import app.ui.common.ytplayer.core.listeners.YouTubePlayerListener
import app.ui.common.ytplayer.ui.seekbar.YouTubePlayerSeekBarListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener as BarListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar as LibrarySeekBar

/** The player's seek bar with its times (the library's): follows the player, and tells its listener where the user seeks to. */
class YouTubePlayerSeekBar(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), YouTubePlayerListener {
    val bar = LibrarySeekBar(context, null).also { addView(it) }

    fun setYoutubePlayerSeekBarListener(listener: YouTubePlayerSeekBarListener) {
        // Replaces any earlier listener; the seek time the bar reports goes unchanged to onSeekTo.
        bar.youtubePlayerSeekBarListener = object : BarListener {
            override fun seekTo(time: Float) = listener.onSeekTo(time)
        }
    }

    fun setShowBufferingProgress(show: Boolean) {
        bar.showBufferingProgress = show
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        (youTubePlayer as? IFrameYouTubePlayer)?.let { bar.onStateChange(it.player, PlayerConstants.PlayerState.valueOf(state.name)) }
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        (youTubePlayer as? IFrameYouTubePlayer)?.let { bar.onCurrentSecond(it.player, second) }
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        (youTubePlayer as? IFrameYouTubePlayer)?.let { bar.onVideoDuration(it.player, duration) }
    }
}
