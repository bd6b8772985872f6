package app.ui.common.ytplayer.core

import android.webkit.WebView
import app.ui.common.ytplayer.core.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.toFloat
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer as IFramePlayer

/** The app's YouTube player: the iframe player of the android-youtube-player library, with a speed given as a number. */
interface YouTubePlayer {
    fun loadVideo(videoId: String, startSeconds: Float)
    fun play()
    fun pause()
    fun seekTo(time: Float)
    fun setPlaybackRate(rate: Float)
    fun addListener(listener: YouTubePlayerListener): Boolean
}

/** The states the player reports (the iframe API's). */
enum class PlayerState { UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED }

/** [YouTubePlayer] on the library's player: its callbacks go on to this player's listeners. */
class IFrameYouTubePlayer(val player: IFramePlayer) : YouTubePlayer {
    /**
     * Keeps registration order, and a second add of the same listener is ignored (add returns
     * false).
     */
    val listeners = LinkedHashSet<YouTubePlayerListener>()

    init {
        player.addListener(object : AbstractYouTubePlayerListener() {
            // Iterates over a copy, so a listener can add another during a callback without a
            // ConcurrentModificationException.
            override fun onReady(youTubePlayer: IFramePlayer) = listeners.toList().forEach { it.onReady(this@IFrameYouTubePlayer) }
            override fun onStateChange(youTubePlayer: IFramePlayer, state: PlayerConstants.PlayerState) =
                listeners.toList().forEach { it.onStateChange(this@IFrameYouTubePlayer, PlayerState.valueOf(state.name)) }
            override fun onCurrentSecond(youTubePlayer: IFramePlayer, second: Float) =
                listeners.toList().forEach { it.onCurrentSecond(this@IFrameYouTubePlayer, second) }
            override fun onVideoDuration(youTubePlayer: IFramePlayer, duration: Float) =
                listeners.toList().forEach { it.onVideoDuration(this@IFrameYouTubePlayer, duration) }
        })
    }

    override fun loadVideo(videoId: String, startSeconds: Float) = player.loadVideo(videoId, startSeconds)
    override fun play() = player.play()
    override fun pause() = player.pause()
    override fun seekTo(time: Float) = player.seekTo(time)
    override fun addListener(listener: YouTubePlayerListener) = listeners.add(listener)

    /** The library's rates are a fixed set; another rate (such as 1.25) goes to the iframe player directly. */
    override fun setPlaybackRate(rate: Float) {
        // UNKNOWN is skipped so that no requested rate maps to it. The float comparison is exact.
        val known = PlayerConstants.PlaybackRate.values().firstOrNull { it != PlayerConstants.PlaybackRate.UNKNOWN && it.toFloat() == rate }
        // A rate outside the library's set is passed to the page's script. If the player is not a
        // WebView, that rate is dropped.
        if (known != null) player.setPlaybackRate(known) else (player as? WebView)?.loadUrl("javascript:setPlaybackRate($rate)")
    }
}
