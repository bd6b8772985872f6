package app.ui.common.ytplayer.ui.seekbar

/** Told where the user dragged the seek bar to, in seconds. */
interface YouTubePlayerSeekBarListener {
    /**
     * position is in seconds, the unit YouTubePlayer.seekTo takes.
     */
    fun onSeekTo(position: Float)
}
