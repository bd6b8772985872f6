/*
 * Runs the custom controls laid over a YouTube player. It finds the control views inside playerUi,
 * wires their clicks to the YouTubePlayer and the YouTubePlayerView, and reacts to player events
 * by updating icons, the buffering display and the hosting activity. A PlaybackTracker registered
 * on the player supplies the state, current second and duration that the play/pause, seek and
 * end-of-video logic read. Construction runs bindViews, which builds the speed options before
 * bindListeners builds the speed popup, because the popup applies the current speed when it is
 * built. Changes in playing state are reported to the PlayingStateListener.
 */
package app.ui.batch.youtubeplayer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.classplus.app.ui.common.youtube.player.views.YouTubePlayerView
import co.classplus.app.ui.common.youtube.ui.views.YouTubePlayerSeekBar
import co.classplus.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.sansa.opszl.R
import app.ViewIds
import app.ui.common.popup.menu.PlaybackSpeed
import app.ui.common.popup.menu.PopupMenuBinder
import app.deeplink.ViewUtils
import app.ui.common.ytplayer.core.PlayerState
import app.ui.common.ytplayer.core.YouTubePlayer
import app.ui.common.ytplayer.core.listeners.BaseYouTubePlayerListener
import app.ui.common.ytplayer.core.listeners.YouTubePlayerListener
import app.ui.common.ytplayer.core.tracking.PlaybackTracker
import app.ui.common.ytplayer.ui.controls.PlayerControlsView
import app.ui.common.ytplayer.ui.seekbar.YouTubePlayerSeekBarListener

/**
 * The context must be a YTPlayerActivity, because the back and fullscreen handlers cast it to that
 * type. onCurrentSecond only needs it to be an Activity.
 */
class YouTubePlayerControls(
    private val context: Context,
    private val playerUi: View,
    private val youTubePlayer: YouTubePlayer,
    private val youTubePlayerView: YouTubePlayerView,
    private val playbackListener: PlayingStateListener,
    private val speedEnabled: Boolean
) : BaseYouTubePlayerListener(), YouTubePlayerListener {

    private var panel: View? = null
    /**
     * This flag belongs to this class and is flipped by the fullscreen click handlers. The back
     * button checks youTubePlayerView.isFullScreen instead.
     */
    private var fullscreen: Boolean = false
    private var controlsView: PlayerControlsView? = null
    private var fullscreenText: TextView? = null
    private var speedText: TextView? = null
    private var seekBar: YouTubePlayerSeekBar? = null
    private var fullscreenContainer: LinearLayout? = null
    private var fastForwardButton: ImageView? = null
    private var rewindButton: ImageView? = null
    private var playPauseButton: ImageView? = null
    private var fullscreenButton: ImageView? = null
    private var fullscreenIcon: ImageView? = null
    private var speedContainer: LinearLayout? = null

    /**
     * It is added to the player in init so that its state, currentSecond and videoDuration stay
     * current for the click handlers.
     */
    private val playbackTracker = PlaybackTracker()

    var speedOptions: ArrayList<PlaybackSpeed> = ArrayList()
    private var currentSpeed: PlaybackSpeed? = null
    private var speedPopup: PopupWindow? = null
    private var playbackRate: Float = 1f
    /**
     * It is set once the video is within a second of its end, so the back press fires only once.
     */
    private var endReached: Boolean = false

    init {
        youTubePlayer.addListener(playbackTracker)
        bindViews(playerUi)
    }

    private fun bindViews(view: View) {
        panel = view.findViewById(R.id.panel)
        fullscreenIcon = view.findViewById<View>(ViewIds.controls_container).findViewById(ViewIds.iv_fullscreen)
        fullscreenText =
            view.findViewById<View>(ViewIds.controls_container).findViewById(ViewIds.tv_fullscreen_state)
        // The controls view is also registered as a player listener, so player events reach it
        // directly.
        controlsView = PlayerControlsView(view.findViewById(ViewIds.controls_container)).apply {
            youTubePlayer.addListener(this)
        }
        seekBar = view.findViewById(ViewIds.youtube_player_seekbar)
        fastForwardButton = view.findViewById<View>(ViewIds.controls_container).findViewById(ViewIds.exo_ffwd)
        rewindButton = view.findViewById<View>(ViewIds.controls_container).findViewById(ViewIds.exo_rew)
        speedText = view.findViewById<View>(ViewIds.controls_container).findViewById(ViewIds.tv_speed)
        speedContainer = view.findViewById<View>(ViewIds.controls_container).findViewById(ViewIds.ll_speed)
        playPauseButton =
            view.findViewById<View>(ViewIds.controls_container).findViewById(ViewIds.play_pause_button)
        fullscreenButton =
            view.findViewById<View>(ViewIds.controls_container).findViewById(ViewIds.iv_fullscreen)
        fullscreenContainer = view.findViewById<View>(ViewIds.controls_container).findViewById(ViewIds.ll_fullscreen)
        // The speed row is shown or hidden from speedEnabled only here. Its click listener and
        // popup are set up either way.
        view.findViewById<View>(ViewIds.controls_container).findViewById<LinearLayout>(ViewIds.ll_speed)
            .apply { visibility = ViewUtils.toVisibility(speedEnabled) }
        // This must run before bindListeners, because setupSpeedMenu matches currentSpeed against
        // this list.
        initSpeedOptions()
        bindListeners()
    }

    fun setFullscreen(fullscreen: Boolean) {
        this.fullscreen = fullscreen
    }

    private fun initSpeedOptions() {
        speedOptions = ArrayList()
        // Each option pairs a rate with a label. The first word of the label later becomes the
        // speed text.
        speedOptions.add(PlaybackSpeed(0.5f, "0.5X"))
        speedOptions.add(PlaybackSpeed(1.0f, "1X NORMAL"))
        speedOptions.add(PlaybackSpeed(1.25f, "1.25X"))
        speedOptions.add(PlaybackSpeed(1.5f, "1.5X"))
        speedOptions.add(PlaybackSpeed(2.0f, "2X"))
        // Default select normal
        currentSpeed = speedOptions.getOrNull(1)
    }

    private fun bindListeners() {
        controlsView?.setFadeDuration(50)
        controlsView?.setAutoHideDelay(3000)
        playPauseButton?.setOnClickListener { view -> onPlayPauseClick(view) }
        fullscreenButton?.setOnClickListener { view -> onFullscreenButtonClick(view) }
        fullscreenText?.setOnClickListener { view -> onFullscreenTextClick(view) }
        fullscreenContainer?.setOnClickListener { view -> onFullscreenLayoutClick(view) }
        fastForwardButton?.setOnClickListener { view -> onFastForwardClick(view) }
        rewindButton?.setOnClickListener { view -> onRewindClick(view) }
        panel?.setOnClickListener { view -> onControlsClick(view) }
        playerUi.findViewById<View>(ViewIds.controls_container).findViewById<ImageView>(ViewIds.iv_back)
            .setOnClickListener { view -> onBackClick(view) }
        // The seek bar listens to player events, and its onSeekTo sends the chosen position back
        // to the player.
        seekBar?.apply { youTubePlayer.addListener(seekBar!!) }
        seekBar?.setYoutubePlayerSeekBarListener(object : YouTubePlayerSeekBarListener {
            override fun onSeekTo(position: Float) {
                youTubePlayer.seekTo(position)
            }
        })
        speedContainer?.setOnClickListener { view -> onSpeedClick(view) }
        setupSpeedMenu()
    }

    /**
     * Only PLAYING and PAUSED are handled, so taps while buffering or before start do nothing.
     * Pausing swaps to the play icon at once, while the pause icon for playing is set later by
     * onStateChange.
     */
    private fun onPlayPauseClick(view: View) {
        if (playbackTracker.state == PlayerState.PLAYING) {
            playPauseButton?.background =
                ContextCompat.getDrawable(context, R.drawable.ic_exo_play_48)
            youTubePlayer.pause()
        } else if (playbackTracker.state == PlayerState.PAUSED) {
            youTubePlayer.play()
        }
    }

    /**
     * It enters or exits based on the local flag and then flips the flag. The text and container
     * handlers do the same, so all three toggle one shared state.
     */
    private fun onFullscreenButtonClick(view: View) {
        if (isFullscreen()) {
            youTubePlayerView.exitFullScreen()
        } else {
            youTubePlayerView.enterFullScreen()
        }
        setFullscreen(!isFullscreen())
    }

    private fun onFullscreenTextClick(view: View) {
        if (isFullscreen()) {
            youTubePlayerView.exitFullScreen()
        } else {
            youTubePlayerView.enterFullScreen()
        }
        setFullscreen(!isFullscreen())
    }

    private fun onFullscreenLayoutClick(view: View) {
        if (isFullscreen()) {
            youTubePlayerView.exitFullScreen()
        } else {
            youTubePlayerView.enterFullScreen()
        }
        setFullscreen(!isFullscreen())
    }

    /**
     * Jumps 10 seconds ahead but stops one second before the end. At second 95 of 100 the target
     * is min(105, 99) = 99. Nothing happens unless the player is playing.
     */
    private fun onFastForwardClick(view: View) {
        if (playbackTracker.state == PlayerState.PLAYING) {
            youTubePlayer.seekTo((playbackTracker.currentSecond + 10).coerceAtMost(playbackTracker.videoDuration - 1))
        }
    }

    /**
     * Jumps back 10 seconds without going below 0. At second 4 the target is max(-6, 0) = 0.
     */
    private fun onRewindClick(view: View) {
        if (playbackTracker.state == PlayerState.PLAYING) {
            youTubePlayer.seekTo((playbackTracker.currentSecond - 10).coerceAtLeast(0f))
        }
    }

    private fun onControlsClick(view: View) {
        controlsView?.toggleVisibility()
    }

    /**
     * Back first leaves fullscreen. Only outside fullscreen is the press passed to the activity.
     */
    private fun onBackClick(view: View) {
        if (youTubePlayerView.isFullScreen) {
            youTubePlayerView.exitFullScreen()
        } else {
            (context as YTPlayerActivity).onBackPressed()
        }
    }

    private fun onSpeedClick(view: View) {
        // If speedContainer was null, setupSpeedMenu never built the popup and nothing is shown.
        speedPopup?.showAtLocation(seekBar, Gravity.BOTTOM, 0, 0)
    }

    /**
     * A null speed is ignored, and a null rate plays at 1x. The first word of the label fills the
     * speed string, so "1X NORMAL" shows as "1X".
     */
    fun setPlaybackSpeed(speed: PlaybackSpeed?) {
        if (speed == null) return
        val rate = (speed.rate ?: 1f)
        youTubePlayer.setPlaybackRate(rate)
        // Rates up to 1x are remembered as 1x
        playbackRate = if (rate <= 1f) 1f else rate
        speedText?.text = context.getString(
            R.string.speed,
            speed.label?.split(" ")?.get(0)
        )
        currentSpeed = speed
    }

    /**
     * Builds a full-width popup with one text item per speed option. Each item gets the id idBase
     * + index and the same PopupMenuBinder as its click handler. The binder's resolveData looks up
     * the speed in speedOptions by the index it receives, and onDataChosen applies it through
     * setPlaybackSpeed.
     */
    private fun setupSpeedMenu() {
        if(speedContainer == null) return
        val menuId = R.layout.horizontal_popup_menu
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(menuId, null)
        speedPopup = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        speedPopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val idBase = generateViewIdBase()
        val binder = PopupMenuBinder(
            resolveData = { id ->
                speedOptions.getOrNull(id)
            },
            onDataChosen = { speed -> setPlaybackSpeed(speed) },
            startId = idBase,
            popupMenu = speedPopup
        )

        // The container is cleared first so the menu holds only the items added below.
        view.findViewById<LinearLayout>(ViewIds.menu_container)?.removeAllViews()
        var selectedView: View? = null
        speedOptions.forEachIndexed { index, speed ->
            val menuItemId = R.layout.menu_item_simple_tv
            val item = inflater.inflate(
                menuItemId,
                view.findViewById(ViewIds.menu_container),
                false
            )
            val actualId = idBase + index
            item.id = actualId
            (item as? android.widget.TextView)?.text = speed.label
            item.setOnClickListener(binder)
            view.findViewById<LinearLayout>(ViewIds.menu_container)?.addView(item)

            if (speed == currentSpeed) selectedView = item
        }
        // Clicking the item that matches currentSpeed runs the binder once during setup. This
        // applies normal speed to the player and fills the speed text.
        selectedView?.performClick()
    }

    /**
     * Buffering shows the progress bar and hides play/pause and both seek buttons. Ending it makes
     * all three visible again, though onStateChange then applies its own rule to the seek buttons.
     */
    fun setBuffering(buffering: Boolean) {
        playerUi.findViewById<View>(ViewIds.controls_container).findViewById<ProgressBar>(ViewIds.pb_buffer)
            .visibility = ViewUtils.toVisibility(buffering)
        if (buffering) {
            fastForwardButton?.visibility = View.INVISIBLE
            rewindButton?.visibility = View.INVISIBLE
            playPauseButton?.visibility = View.INVISIBLE
            seekBar?.setShowBufferingProgress(true)
        } else {
            fastForwardButton?.visibility = View.VISIBLE
            rewindButton?.visibility = View.VISIBLE
            playPauseButton?.visibility = View.VISIBLE
        }
    }

    /**
     * If the tracker says PAUSED when the player becomes ready, playback starts and is reported as
     * playing.
     */
    override fun onReady(youTubePlayer: YouTubePlayer) {
        if (playbackTracker.state == PlayerState.PAUSED) {
            playbackListener.onPlayingChanged(true)
            youTubePlayer.play()
        }
    }

    /**
     * Restores the enter icon and label, and makes both the player UI and the player view fill
     * their parent. It then forces the window out of fullscreen and locks the screen to portrait.
     */
    override fun exitFullscreen() {
        fullscreenIcon?.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.exo_controls_fullscreen_enter)
        )
        playerUi.findViewById<View>(ViewIds.controls_container).findViewById<TextView>(ViewIds.tv_fullscreen_state).text = context.getString(
                R.string.fullscreen
            )
        val layoutParams = playerUi.layoutParams
        layoutParams.height = MATCH_PARENT
        layoutParams.width = MATCH_PARENT
        playerUi.layoutParams = layoutParams

        val layoutParams1 = youTubePlayerView.layoutParams
        layoutParams1.height = MATCH_PARENT
        layoutParams1.width = MATCH_PARENT
        youTubePlayerView.layoutParams = layoutParams1

        (context as YTPlayerActivity).window.setFlags(
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        )
        context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    @SuppressLint("SetTextI18n")
    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        // Treats the video as ended when one second or less remains. With a duration of 120,
        // second 119.2 leaves 0.8 and triggers one back press. The duration check skips this until
        // the duration is known.
        if (!endReached && playbackTracker.videoDuration > 0 && playbackTracker.videoDuration - second <= 1) {
            endReached = true
            (context as Activity).onBackPressed()
        }
    }

    /**
     * Does the opposite of exitFullscreen, but resizes only the player UI. It sets the window to
     * FLAG_FULLSCREEN and forces landscape.
     */
    override fun enterFullscreen() {
        fullscreenIcon?.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.exo_controls_fullscreen_exit)
        )
        playerUi.findViewById<View>(ViewIds.controls_container).findViewById<TextView>(ViewIds.tv_fullscreen_state).text = context.getString(
                R.string.exit_fullscreen
            )
        val layoutParams = playerUi.layoutParams
        layoutParams.height = MATCH_PARENT
        layoutParams.width = MATCH_PARENT
        playerUi.layoutParams = layoutParams

        (context as YTPlayerActivity).window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun isFullscreen(): Boolean = fullscreen

    // Random first id for the speed menu items
    private fun generateViewIdBase(): Int {
        // Returns an integer from 7 to 106, because a value in [0, 1) times 100, plus 7, is
        // truncated. The menu item ids count up from it.
        return (100 * Math.random() + 7).toInt()
    }

    interface PlayingStateListener {
        fun onPlayingChanged(boolean: Boolean)
    }

    /**
     * Any state other than BUFFERING clears the buffering display first. The seek buttons are then
     * shown only while PLAYING, which overrides the VISIBLE that setBuffering(false) has just set.
     */
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        if (state != PlayerState.BUFFERING) {
            setBuffering(false)
        }
        rewindButton?.visibility = ViewUtils.toVisibility(state == PlayerState.PLAYING)
        fastForwardButton?.visibility = ViewUtils.toVisibility(state == PlayerState.PLAYING)
        when (state) {
            PlayerState.PLAYING -> {
                playbackListener.onPlayingChanged(true)
                playPauseButton?.background =
                    ContextCompat.getDrawable(context, R.drawable.ic_exo_pause_48)
                panel?.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        android.R.color.transparent
                    )
                )
            }
            PlayerState.PAUSED -> {
                playbackListener.onPlayingChanged(false)
                playPauseButton?.background =
                    ContextCompat.getDrawable(context, R.drawable.ic_exo_play_48)
                panel?.requestFocus()
            }
            // BUFFERING and UNSTARTED both report not playing and turn on the buffering display.
            // Other states get only the visibility updates above.
            PlayerState.BUFFERING, PlayerState.UNSTARTED -> {
                playbackListener.onPlayingChanged(false)
                setBuffering(true)
            }
            else -> {}
        }
    }

}
