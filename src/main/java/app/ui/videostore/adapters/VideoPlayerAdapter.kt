/*
 * Plays a list of HLS videos inline, building one SimpleExoPlayer per bound row and tracking a
 * single activePlayer so that starting one row stops the previously active one. Each bind loads
 * the item's url, seeks to the item's lastSeek and wires the controller's play, pause and
 * fullscreen buttons. Player listeners write the current position back into lastSeek, so a later
 * rebind resumes there. The application's rxBus delivers PlayerActionEvent messages that pause
 * players from outside, and that subscription is disposed when the adapter is detached from its
 * RecyclerView. Recycled rows release their player.
 */
package app.ui.videostore.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.databinding.VideoItemBinding
import app.deeplink.AppConstants
import app.deeplink.ErrorLogger
import app.deeplink.HlsSourceFactory
import app.deeplink.ViewUtils
import app.deeplink.events.PlayerActionEvent
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.sansa.opszl.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class VideoPlayerAdapter : RecyclerView.Adapter<VideoPlayerAdapter.VideoPlayerViewHolder> {

    private lateinit var mContext: Context
    private var items: ArrayList<ContentBaseModel>? = null
    /**
     * Holds every PlayerView created by onCreateViewHolder, and entries are never removed. The
     * pause helpers walk this list, so they reach rows whether or not they are currently bound.
     */
    private var playerViews: ArrayList<PlayerView> = ArrayList()
    var sourceTag: String? = null
    /**
     * Set once the first row auto-starts, so autoplay happens at most once per adapter even when
     * row 0 is bound again.
     */
    private var autoPlayed: Boolean = false
    var autoPlay: Boolean = true
    var wideLayout: Boolean = false
    private val inflater: LayoutInflater
    /**
     * Holds the player last started by the controls, by autoplay or by a listener callback. The
     * play and pause handlers compare against it to stop the previous player.
     */
    private var activePlayer: Player? = null
    private var busSubscription: Disposable? = null
    /**
     * Adapter position of the most recently bound row, overwritten on every bind, and -1 before
     * the first bind.
     */
    private var playingPosition = -1

    constructor(
        mContext: Context,
        items: ArrayList<ContentBaseModel>?,
        autoPlay: Boolean,
        wideLayout: Boolean
    ) : super() {
        this.mContext = mContext
        this.items = items
        this.autoPlay = autoPlay
        this.wideLayout = wideLayout
        inflater = LayoutInflater.from(mContext)
        subscribeToPlayerActions()
    }

    /**
     * Receives every event on the application's rxBus and filters them in onPlayerActionEvent. The
     * cast requires the application context to be a ClassplusApplication; otherwise the exception
     * is logged and no subscription exists.
     */
    fun subscribeToPlayerActions() {
        try {
            busSubscription = CompositeDisposable()
            busSubscription = (mContext.applicationContext as ClassplusApplication).rxBus
                .toObservable()
                .subscribe { this.onPlayerActionEvent(it) }
        } catch (err: Exception) {
            ErrorLogger.logException(err)
        }
    }

    /**
     * PAUSE pauses only the players that are playing, and STOP calls pause on all known players.
     * PLAYER_ACTION pauses the playing ones only when both the event position and playingPosition
     * are set and they differ: with playingPosition 2, an event for position 0 pauses, while
     * position 2 or a missing position does nothing.
     */
    private fun onPlayerActionEvent(any: Any) {
        if (any is PlayerActionEvent) {
            when (any.action) {
                AppConstants.PlayerAction.PLAYER_ACTION_PAUSE -> pauseActivePlayers()
                AppConstants.PlayerAction.PLAYER_ACTION_STOP -> pauseAll()
                AppConstants.PlayerAction.PLAYER_ACTION -> {
                    val position = any.position ?: -1
                    if (position != -1) {
                        if (playingPosition != -1 && playingPosition != position) {
                            pauseActivePlayers()
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Builds a listener tied to one player and one adapter position. Every callback stores the
     * player's currentPosition into that item's lastSeek, and marks the player active when it is
     * actually playing.
     */
    private fun newPlayerListener(player: SimpleExoPlayer, position: Int): Player.Listener =
        object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                if (isPlaying) {
                    activePlayer = player
                }
                items?.get(position)?.lastSeek = player.currentPosition
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playWhenReady) {
                    if (player.isPlaying) {
                        activePlayer = player
                    }
                }
                items?.get(position)?.lastSeek = player.currentPosition
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                super.onPlayWhenReadyChanged(playWhenReady, reason)
                if (playWhenReady) {
                    if (player.isPlaying) {
                        activePlayer = player
                    }
                }
                items?.get(position)?.lastSeek = player.currentPosition
            }
        }

    override fun onBindViewHolder(holder: VideoPlayerViewHolder, position: Int) {
        holder.bind(items?.get(position))
    }

    /**
     * Releasing here frees the player of a row leaving the screen. The item's lastSeek keeps the
     * position for the next bind.
     */
    override fun onViewRecycled(holder: VideoPlayerViewHolder) {
        holder.playerView.player?.release()
        holder.playerView.player = null
    }

    /**
     * The subscription is created only in the constructor, so reattaching this same adapter does
     * not resume reacting to bus events.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        busSubscription?.dispose()
    }

    /**
     * Inflated without a parent, so the holder sets its own layout params. Every PlayerView is
     * registered for the pause helpers.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoPlayerViewHolder {
        val binding = VideoItemBinding.inflate(inflater)
        playerViews.add(binding.playerExo)
        return VideoPlayerViewHolder(binding)
    }

    inner class VideoPlayerViewHolder : RecyclerView.ViewHolder {

        var binding: VideoItemBinding
        var playerView: PlayerView
        var savedPosition: Long = 0

        constructor(binding: VideoItemBinding) : super(binding.root) {
            this@VideoPlayerViewHolder.binding = binding
            playerView = binding.playerExo
            // Width comes from the screen width: the full width minus 16dp when there is a single
            // item or wideLayout is set, otherwise 80% of it, so a 1080px screen gives 864px rows.
            // items.size is read when the holder is created, so later size changes do not resize
            // existing holders.
            val layoutWidth = mContext.resources.displayMetrics.widthPixels
            if (items?.size == 1 || wideLayout) {
                itemView.setLayoutParams(
                    RecyclerView.LayoutParams(
                        layoutWidth - ViewUtils.dpToPx(16f),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            } else {
                itemView.setLayoutParams(
                    RecyclerView.LayoutParams(
                        (layoutWidth * 0.8).toInt(),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }

        /**
         * Any player left from an earlier bind is released first. A new one is then built, given
         * the item's HLS source and sought to lastSeek, which is 0 when the model or the value is
         * missing.
         */
        fun bind(model: ContentBaseModel?) {
            playingPosition = bindingAdapterPosition

            if (playerView.player == null) {
                savedPosition = model?.lastSeek ?: 0
            } else {
                savedPosition = model?.lastSeek ?: 0
                playerView.player?.release()
                playerView.player = null
            }

            playerView.player =
                SimpleExoPlayer.Builder(binding.root.context).build()
            val factory = HlsSourceFactory.HlsSourceFactoryProvider.getInstance()
            val mediaSource: HlsMediaSource =
                factory.buildMediaSource(binding.root.context, model?.url)
            val sexoPlayer = playerView.player as SimpleExoPlayer
            sexoPlayer.setMediaSource(mediaSource)
            sexoPlayer.prepare()
            sexoPlayer.seekTo(savedPosition)
            sexoPlayer.removeListener(newPlayerListener(sexoPlayer, bindingAdapterPosition))
            sexoPlayer.addListener(newPlayerListener(sexoPlayer, bindingAdapterPosition))
            val controllerView =
                playerView.findViewById<PlayerControlView>(R.id.exo_controller)
            controllerView?.findViewById<TextView>(ViewIds.tv_video_title)?.text = model?.name
            // Pauses the inline players that are playing before opening the fullscreen activity
            // for this model.
            controllerView?.findViewById<ImageView>(ViewIds.iv_fullscreen)
                ?.setOnClickListener {
                    pauseActivePlayers()
                    if (model != null) {
                        val rootContext = binding.root.context
                        if (rootContext != null) {
                            rootContext.startActivity(
                                OnlineExoPlayerActivity.createIntent(
                                    rootContext,
                                    model,
                                    2,
                                    isFullscreen = true
                                )
                            )
                        }
                    }
                }
            controllerView?.findViewById<ImageButton>(ViewIds.exo_play)
                ?.setOnClickListener {
                    // Seeks back to 0 when playback has ended, because setting playWhenReady alone
                    // does not replay an ended stream.
                    if (sexoPlayer.playbackState == Player.STATE_ENDED) {
                        sexoPlayer.seekTo(0)
                    }

                    // When another player is active it is stopped before this one starts, so
                    // pressing play on row B while row A plays pauses A.
                    if (activePlayer == null) activePlayer = playerView.player
                    if (activePlayer != playerView.player) {
                        activePlayer?.playWhenReady = false
                        activePlayer = playerView.player
                        activePlayer?.playWhenReady = true
                    } else {
                        activePlayer?.playWhenReady = true
                    }
                }
            controllerView?.findViewById<ImageButton>(ViewIds.exo_pause)
                ?.setOnClickListener {
                    // Pausing makes this row's player the activePlayer with playWhenReady false,
                    // and also stops any other player that was active.
                    if (activePlayer == null) activePlayer = playerView.player
                    if (activePlayer != playerView.player) {
                        activePlayer?.playWhenReady = false
                        activePlayer = playerView.player
                        activePlayer?.playWhenReady = false
                    } else {
                        activePlayer?.playWhenReady = false
                    }
                }

            // Autoplays only once, only for position 0, only when autoPlay is set, and only when
            // the player is not already playing.
            if (autoPlayed.not() && autoPlay && bindingAdapterPosition == 0 && !sexoPlayer.isPlaying) {
                activePlayer = playerView.player
                sexoPlayer.playWhenReady = true
                autoPlayed = true
            }
        }
    }

    /**
     * Pauses only players reporting isPlaying, across every PlayerView ever created.
     */
    fun pauseActivePlayers() {
        for (playerView: PlayerView in playerViews) {
            if (playerView.player?.isPlaying == true) {
                playerView.player?.pause()
            }
        }
    }

    /**
     * Unlike pauseActivePlayers, this calls pause whatever the player's state is. That also clears
     * playWhenReady on buffering or idle players, so they do not start later on their own.
     */
    fun pauseAll() {
        for (playerView: PlayerView in playerViews) {
            playerView.player?.pause()
        }
    }
}
