package co.classplus.app.ui.openvidu.ui.session.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.livesession.viewmodel.LiveSessionViewModel
import app.ui.bitrate.BitratePopup
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

/**
 * The in-class live session: joins it over REST (title, stream key, status), then the live room on
 * the socket (chat, hands, participants, chat on/off) with the timer and the network check; the
 * tutor starts and ends the class. The view model reports through [getSessionCallback]. A student
 * plays the class's stream once it starts and picks its video quality from the quality menu.
 */
class LiveSessionActivity : BaseActivity() {
    private lateinit var viewModel: LiveSessionViewModel
    private var sessionId = 0
    val trackSelector by lazy { DefaultTrackSelector(this) }
    private lateinit var player: SimpleExoPlayer
    private val bitratePopup = BitratePopup()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_session)
        val component = (application as ClassplusApplication).applicationComponent
        val dataManager = component.dataManager
        // These are companion fields, so they last for the whole process and each session opened
        // overwrites them. They are set here, before the view model exists.
        Companion.isTutor = intent.getBooleanExtra("PARAM_IS_TUTOR", false)
        Companion.userType = if (isTutor) 0 else 1
        Companion.userId = dataManager.getUserId()
        Companion.userName = dataManager.currentUserName.orEmpty()
        Companion.authToken = dataManager.accessToken.orEmpty()
        // A missing or non-numeric session id becomes 0.
        sessionId = intent.getStringExtra("PARAM_SESSION_ID")?.toIntOrNull() ?: 0
        findViewById<TextView>(R.id.tv_live_title).text = intent.getStringExtra("PARAM_TITLE")
        viewModel = ViewModelProvider(this, component.viewModelFactory).get(LiveSessionViewModel::class.java)
        // This is set before the view model is wired up, because getSessionCallback() is null
        // until now. runOnUiThread lets events from any thread touch views only on the main
        // thread.
        sessionCallback = { what, data -> runOnUiThread { onSessionEvent(what, data) } }
        viewModel.setupCallbacks()
        viewModel.setUserName(userName)
        viewModel.getErrorMessage().observe(this) { findViewById<TextView>(R.id.tv_live_status).text = it }
        viewModel.getCreatedSession().observe(this) { joinRoom() }
        // The end-class REST result is what closes the screen. The End button does not close it
        // directly.
        viewModel.getEndClassResult().observe(this) { finish() }
        viewModel.startLiveSession(sessionId, false, null, sessionId, 0, title.toString())

        findViewById<Button>(R.id.btn_tab_chat).setOnClickListener { showTab(0) }
        findViewById<Button>(R.id.btn_tab_participants).setOnClickListener { showTab(1) }
        findViewById<Button>(R.id.btn_tab_info).setOnClickListener { showTab(2) }
        val start = findViewById<Button>(R.id.btn_start_class)
        val end = findViewById<Button>(R.id.btn_end_class)
        // Only the tutor can start or end the class. A student's buttons stay disabled.
        start.isEnabled = isTutor
        end.isEnabled = isTutor
        start.setOnClickListener {
            LiveSessionViewModel.getChatManager()?.startClass()
            viewModel.updateSessionStatus(sessionId, "")
        }
        end.setOnClickListener {
            // Ending goes out on the socket first, then ends the local session, then makes the
            // REST call whose result (above) finishes the activity.
            LiveSessionViewModel.getChatManager()?.endClass()
            viewModel.endSession()
            viewModel.endLiveClass(sessionId, 0)
        }
        // The player shares trackSelector with the quality menu, so a quality picked there applies
        // to this player.
        player = SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build()
        findViewById<PlayerView>(R.id.live_player).player = player
        findViewById<Button>(R.id.btn_live_quality).apply {
            // The tutor never plays the stream here, so the tutor gets no quality button.
            visibility = if (isTutor) View.GONE else View.VISIBLE
            setOnClickListener { showQualities(it) }
        }
    }

    /** The class's stream from the CDN, as the live socket announced it. */
    private fun play(url: String) {
        // Chunkless preparation lets HLS prepare from the playlist alone, without first
        // downloading media chunks.
        player.setMediaSource(HlsMediaSource.Factory(DefaultDataSourceFactory(this)).setAllowChunklessPreparation(true)
            .createMediaSource(MediaItem.fromUri(url)))
        player.prepare()
        player.playWhenReady = true
    }

    /** The stream's qualities, once known, with "Auto" standing for the one playing now. */
    private fun showQualities(button: View) {
        // Qualities are loaded once, and only after the selector has mapped the stream's tracks.
        // Before that, the popup opens with whatever list the view model already has.
        if (trackSelector.currentMappedTrackInfo != null && viewModel.getVideoQualities().isEmpty()) {
            viewModel.loadVideoQualities(trackSelector)
            // before the first frame, the track the selector picked (the video renderer comes first)
            val playing = player.videoFormat ?: (player.currentTrackSelections[0] as? ExoTrackSelection)?.selectedFormat
            // When no format is known yet, the text "null" is passed as the Auto height.
            viewModel.addAutoQuality(playing?.height.toString())
        }
        bitratePopup.show(this, trackSelector, viewModel.getVideoQualities())
        bitratePopup.mPopupWindowBitrate.showAsDropDown(button)
    }

    /** The session is on: the room's socket, the timer, the chat tab and the network check. */
    private fun joinRoom() {
        findViewById<TextView>(R.id.tv_live_title).text = viewModel.getSessionTitle()
        viewModel.setSessionId(sessionId.toString())
        viewModel.setChatEnabled(true)
        viewModel.initSessionManager()
        // Only a student plays the stream. It is looked up after initSessionManager(), and with no
        // chat manager nothing ever plays. Each classStarted emission replays cdnUrl.
        if (!isTutor) LiveSessionViewModel.getChatManager()?.let { chat -> chat.classStarted.observe(this) { play(chat.cdnUrl) } }
        viewModel.recordStartTime()
        viewModel.startTimer()
        showTab(0)
        viewModel.requestSessionSettings()
    }

    private fun showTab(id: Int) = viewModel.navigateToFragment(supportFragmentManager, R.id.live_container, id, 0)

    private fun onSessionEvent(what: Int, data: String) {
        val status = findViewById<TextView>(R.id.tv_live_status)
        when (what) {
            113 -> findViewById<TextView>(R.id.tv_live_timer).text = data
            // A participant count that is not numeric throws here.
            114 -> findViewById<TextView>(R.id.tv_live_participants).text = getString(R.string.live_participants, data.toInt())
            133 -> findViewById<TextView>(R.id.tv_live_network).text =
                getString(R.string.live_network, if (getUserRole() == 1) viewModel.getDownloadQuality() else viewModel.getUploadQuality())
            // Only the first comma-separated field is kept, so "a,b" sets the key "a".
            184 -> LiveSessionViewModel.getChatManager()?.activeStreamKey = data.split(",")[0]
            -3 -> {
                // The class ended: the session is closed, but the screen stays open showing the
                // status.
                status.setText(R.string.live_class_ended)
                viewModel.endSession()
            }
            191 -> status.text = data
        }
    }

    override fun onDestroy() {
        // A rotation keeps the view model, so only a real finish ends the session. The player
        // belongs to this instance and is always released.
        if (!isChangingConfigurations) viewModel.endSession()
        player.release()
        super.onDestroy()
    }

    companion object {
        /** Who this side of the session is: the tutor (user type 0) or a student (1). */
        var isTutor = false
        var userType = 1
        var userId = 0
        var userName = ""
        var authToken = ""
        private var sessionCallback: ((Int, String) -> Unit)? = null

        /**
         * This is null until a LiveSessionActivity has run onCreate.
         */
        fun getSessionCallback(): ((Int, String) -> Unit)? = sessionCallback

        fun getUserRole(): Int = userType

        /** A live session going on now; [source] is the screen that opened it. */
        fun createLiveIntent(context: Context, isTutor: Boolean, sessionId: String, isLive: Boolean, title: String?, source: String): Intent =
            Intent(context, LiveSessionActivity::class.java).putExtra("PARAM_IS_TUTOR", isTutor).putExtra("PARAM_SESSION_ID", sessionId)
                .putExtra("PARAM_IS_LIVE", isLive).putExtra("PARAM_TITLE", title).putExtra("PARAM_SOURCE", source)

        /** A scheduled live session whose start time has come. */
        fun createScheduledIntent(context: Context, isTutor: Boolean, sessionId: String, isLive: Boolean, title: String?, source: String, isRecorded: Boolean): Intent =
            createLiveIntent(context, isTutor, sessionId, isLive, title, source).putExtra("PARAM_IS_SCHEDULED", true).putExtra("PARAM_IS_RECORDED", isRecorded)
    }
}
