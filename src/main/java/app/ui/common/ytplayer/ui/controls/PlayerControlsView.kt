/*
 * Drives the fade of a player's control view from playback state. It passes each state change to
 * the library's FadeViewHelper, which works only with the library's own player and state types.
 * The fade timing and tap toggling are set through the helper directly.
 */
package app.ui.common.ytplayer.ui.controls

import android.view.View
import app.ui.common.ytplayer.core.IFrameYouTubePlayer
import app.ui.common.ytplayer.core.PlayerState
import app.ui.common.ytplayer.core.YouTubePlayer
import app.ui.common.ytplayer.core.listeners.BaseYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.utils.FadeViewHelper

/** Fades the player's controls in and out (the library's FadeViewHelper): shown on a tap, hidden after a delay while playing. */
class PlayerControlsView(controls: View) : BaseYouTubePlayerListener() {
    private val fade = FadeViewHelper(controls)

    fun setFadeDuration(millis: Long) {
        fade.animationDuration = millis
    }

    fun setAutoHideDelay(millis: Long) {
        fade.fadeOutDelay = millis
    }

    fun toggleVisibility() = fade.toggleVisibility()

    /**
     * Only an IFrameYouTubePlayer exposes the library player, so a state change from another
     * player type leaves the fade untouched. The state is mapped across the two enums by name.
     */
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        (youTubePlayer as? IFrameYouTubePlayer)?.let { fade.onStateChange(it.player, PlayerConstants.PlayerState.valueOf(state.name)) }
    }
}
