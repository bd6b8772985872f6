/*
 * Listens to a YouTube player and keeps the latest state, playback second and video duration it
 * reported. Others can read these values, but only the player's callbacks set them.
 */
package app.ui.common.ytplayer.core.tracking

import app.ui.common.ytplayer.core.PlayerState
import app.ui.common.ytplayer.core.YouTubePlayer
import app.ui.common.ytplayer.core.listeners.BaseYouTubePlayerListener

/** Keeps the player's last reported state, second and duration. */
class PlaybackTracker : BaseYouTubePlayerListener() {
    /**
     * Stays UNKNOWN, and the second and duration stay 0, until the player reports them.
     */
    var state: PlayerState = PlayerState.UNKNOWN
        private set
    var currentSecond: Float = 0f
        private set
    var videoDuration: Float = 0f
        private set

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        this.state = state
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        currentSecond = second
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        videoDuration = duration
    }
}
