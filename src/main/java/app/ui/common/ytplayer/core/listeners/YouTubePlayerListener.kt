package app.ui.common.ytplayer.core.listeners

import app.ui.common.ytplayer.core.PlayerState
import app.ui.common.ytplayer.core.YouTubePlayer

/** What a YouTube player and its view report: readiness, state, time, duration and the fullscreen switch. */
interface YouTubePlayerListener {
    /**
     * Every callback has an empty default. IFrameYouTubePlayer never calls the fullscreen pair, so
     * only the player's view can report those.
     */
    fun onReady(youTubePlayer: YouTubePlayer) {}
    fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {}
    fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {}
    fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {}
    fun enterFullscreen() {}
    fun exitFullscreen() {}
}

/** A listener that ignores every callback; subclasses override those they need. */
open class BaseYouTubePlayerListener : YouTubePlayerListener
