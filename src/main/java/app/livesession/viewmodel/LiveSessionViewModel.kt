/*
 * Runs one live class session for the screen that owns it. Backend calls go through DataManager as
 * Rx streams: they subscribe on the io scheduler, observe on the ui scheduler, are added to the
 * CompositeDisposable, and report results through LiveData fields that the screen observes. The
 * view model also runs network speed tests and geocoding, keeps a one-second elapsed-time ticker,
 * and builds video-quality entries from an ExoPlayer track selector. It sends outcomes back to the
 * activity as integer codes through LiveSessionActivity.getSessionCallback(). The companion
 * SessionStore holds the chat socket and the event lambdas as static state, so setupCallbacks has
 * to run before socket events arrive. initSessionManager and resetSessionState build and tear down
 * the socket and participant manager, and endSession stops the timer, the speed tests and screen
 * sharing.
 */
package app.livesession.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.liveClasses.EndLiveClassResponseModel
import co.classplus.app.data.model.openvidu.Messages
import co.classplus.app.data.model.openvidu.RoomParticipants
import co.classplus.app.data.model.openvidu.URLInfo
import co.classplus.app.data.model.openvidu.VideoQuality
import co.classplus.app.data.model.openvidu.createSessionRM.CreateOVLiveSessionResponseModel
import co.classplus.app.data.model.openvidu.models.getExistingSession.GetExistingSessionResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.sansa.opszl.R
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider
import com.google.android.exoplayer2.util.Assertions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import app.live.participants.RoomParticipantsManager
import app.live.socket.LiveChatSocket
import app.live.speedtest.DownloadSpeedTest
import app.live.speedtest.SessionRequester
import app.live.speedtest.UploadSpeedTest
import app.live.ui.ChatFragment
import app.live.ui.ParticipantsFragment
import app.live.ui.SessionInfoFragment
import app.live.ui.TabFragmentFactory
import app.ui.offline.download.TrackUtils
import app.ui.sound.MessageSoundPlayer
import app.ui.sound.ScreenShareHelper
import app.ui.sound.SingleLiveEvent
import app.ui.sound.TimestampUtil
import java.io.IOException
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt

 /**
  * Every request method adds its subscription to compositeDisposable, and the schedulerProvider
  * decides which threads the network work and the result delivery run on.
  */
 class LiveSessionViewModel(
    application: Application, private val dataManager
    : DataManager, private val compositeDisposable:
    io.reactivex.disposables.CompositeDisposable, private val schedulerProvider:
    SchedulerProvider
) : AndroidViewModel(application){


    /**
     * Carries the status string from updateSessionStatus; being a SingleLiveEvent, each value is
     * meant to reach an observer once.
     */
    private var  statusEvent = SingleLiveEvent<String>()
    /**
     * Posted only by the create branch of startLiveSession when the create request succeeds.
     */
    private var createSessionResult :MutableLiveData<CreateOVLiveSessionResponseModel> =MutableLiveData<CreateOVLiveSessionResponseModel>()
    private var existingSessionData :MutableLiveData<GetExistingSessionResponseModel> =MutableLiveData<GetExistingSessionResponseModel>()
    /**
     * Posted by fetchSessionStatus and read through getCreatedSession.
     */
    private var createdSessionData :MutableLiveData<CreateOVLiveSessionResponseModel> =MutableLiveData<CreateOVLiveSessionResponseModel>()
    /**
     * Every request failure posts here; an error that is not a RetrofitException makes the safe
     * cast yield null, so null is posted.
     */
    private var errorMessage = MutableLiveData<String>()
    private var endClassData = MutableLiveData<EndLiveClassResponseModel>()
    /**
     * Filled by loadVideoQualities and extended by addAutoQuality; setVideoQualities swaps in the
     * caller's own list rather than copying it.
     */
    private var videoQualities = ArrayList<VideoQuality>()
    /**
     * Assigned in the init block, so it is non-null from construction on.
     */
    private var chatController: MessageSoundPlayer
    /**
     * String id handed to LiveChatSocket in initSessionManager; it must be set through
     * setSessionId before that call.
     */
    private var sessionId = ""
    private var speechRecognizer : SpeechRecognizer? = null
    /**
     * Epoch milliseconds set by recordStartTime; formatElapsedTime measures from here.
     */
    private var sessionStartTime: Long = 0
    /**
     * A single java.util.Timer; once endSession cancels it, scheduling on it again throws
     * IllegalStateException, so startTimer works only once per view model.
     */
    private var timer: Timer = Timer()
    /**
     * Read by the timer task on every tick so the task can cancel its own timer after endSession.
     */
    private var sessionEndedd: Boolean = false
    private var sessionRunning = false
    /**
     * Filled by updateLocation from the first geocoded address; may stay null.
     */
    private var locality: String? = null
    private var pendingRequestCount: Int = 0
    private var sessionTitle: String = ""
    private var streamKey: String = ""
    /**
     * Created in requestSessionSettings; sendLocationData dereferences it with !!, so settings
     * must be requested first.
     */
    private var sessionRequester: SessionRequester? = null
    private var mDownloadSpeedTest: DownloadSpeedTest? = null
    private var mUploadSpeedTest: UploadSpeedTest? = null
    private var screenShareHelper: ScreenShareHelper? = null


    private var messageData = MutableLiveData<String>()
    private var isHost = false
    /**
     * Holds the chat list saved by resetSessionState so initSessionManager can give it to the next
     * socket.
     */
    private var chatMessages = ArrayList<Messages>()
    /**
     * Replaced by each initSessionManager call and cleared by resetSessionState.
     */
    private var sessionManager: RoomParticipantsManager? = null

    private var audioEnabled = false
    private var videoEnabled = false
    private var participantCount: MutableLiveData<Int> = MutableLiveData()

    /**
     * Last download result rounded to a whole number.
     */
    private var downloadSpeedValue: Int = 0
    fun getParticipantCount(): MutableLiveData<Int> = participantCount


    private var downloadSpeed: MutableLiveData<Int> = MutableLiveData()
    /**
     * Written only through setViewMode.
     */
    private var viewMode = 1


    private var permissionState: MutableLiveData<Boolean> = MutableLiveData()
    private var userName: String = ""
    private var chatEnabled = false
    private var recordingEnabled = false
    /**
     * Quality labels written by updateNetworkQuality; downloadTotal sums every value passed to
     * updateDownloadSpeed.
     */
    private var uploadQuality: String = ""
    private var downloadQuality: String = "";
    private var downloadTotal: Int = 0;
    /**
     * First key of the server map from handleServerUrls; startUploadTest needs it set.
     */
    private var serverUrl: String? = null;
    private var locationData: MutableLiveData<HashMap<String, String>> = MutableLiveData()
    private var serverUrls: MutableLiveData<HashMap<String, URLInfo>> = MutableLiveData()
    private var uploadSpeed: MutableLiveData<String> = MutableLiveData()
    private var tabPosition: MutableLiveData<Int> = MutableLiveData()
    private var audioState: MutableLiveData<Boolean> = MutableLiveData()


    fun getAudioState(): MutableLiveData<Boolean> = audioState


    /**
     * Buckets the speed and then names the bucket. For example, 5 falls in the value <= 8 bucket
     * and becomes "Good", 20 is capped to 15 and becomes "Excellent", and 0 or a negative value
     * becomes "Poor". A readEvent of 141 updates the download label and any other code updates the
     * upload label; updateUploadSpeed passes 142.
     */
    fun updateNetworkQuality(readEvent: Int, value: Int) {
        val quality = when {
            value <= 2 -> 2
            value <= 3 -> 3
            value <= 8 -> 8
            value <= 15 -> 15
            value > 15 -> 15
            else -> 0
        }

        val result = when (quality) {
            2 -> "Poor"
            3 -> "Average"
            8 -> "Good"
            15 -> "Excellent"
            else -> null
        }

        if (result != null) {
            if (readEvent == 141) downloadQuality = result else uploadQuality = result
        }
    }


    /**
     * Chooses one of three requests. When isCreate is true and liveId is -1 or 0, the method loads
     * the existing session. When isCreate is true with any other liveId, it creates a session and
     * posts the result to createSessionResult. When isCreate is false, it loads the session
     * details and then chains into fetchSessionStatus.
     */
    fun startLiveSession(sessionId : Int, isCreate: Boolean, isExisting: String?, liveId: Int, liveType : Int, title : String) {

            if(isCreate){
            if(liveId == -1 || liveId == 0) {
                fetchExistingSession(sessionId)
            }
                else {
                // The access token is read fresh for each request.
                val token = dataManager.getAccessToken()
                val jsonObject = buildCreateSessionRequest(liveId,liveType, title, isExisting)
                val disposable = dataManager.createOvLiveSession(token, jsonObject)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { model -> createSessionResult.postValue(model)},
                        { error -> errorMessage.postValue((error as? RetrofitException)?.getErrorMessage()) })

                // Keeping the disposable in the shared container lets it be disposed together with
                // the others when that container is cleared.
                compositeDisposable.add(disposable)
            }
        } else {
                val token = dataManager.getAccessToken()
                val jsonObject = buildSessionStatusRequest(sessionId,isExisting)
                val disposable = dataManager.getLiveSessionDetails(token, jsonObject)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { model -> sessionTitle = model.getExistingData().getTitle(); streamKey = model.getExistingData().getStreamKey()!!;fetchSessionStatus(sessionId);  },
                        { error -> errorMessage.postValue((error as? RetrofitException)?.getErrorMessage()) })

                compositeDisposable.add(disposable)
        }
    }


    /**
     * Share chat enabled disabled state with other participants
     */
    fun notifyChatState() {
        // Broadcasts the local chat-enabled flag under code 98; it does nothing while no socket
        // exists.
        chatManager?.sendStudentEvent(chatController.getEnabled(), 98, "")
    }

    fun notifyHandState(hide : Boolean) {
        // Sends the flag under code 108 through the shared socket, if one exists.
        chatManager?.sendStudentEvent(hide, 108, "")
    }

    fun setVideoQualities(trackList : ArrayList<VideoQuality>) {
        videoQualities = trackList
    }

    fun setAudioEnabled(enabled : Boolean) {
        audioEnabled=enabled
    }
    fun setVideoEnabled(enabled : Boolean) {
        videoEnabled=enabled
    }

    fun getSpeechRecognizer() : SpeechRecognizer? {
        return speechRecognizer
    }
    /**
     * Runs after the property initializers above, giving chatController a sound player bound to
     * the application context rather than to an activity.
     */
    init {
        chatController = MessageSoundPlayer(getApplication<Application>().applicationContext)
    }
    fun setPendingRequestCount(count : Int) {
        pendingRequestCount=count
    }

    fun getScreenShareHelper() : ScreenShareHelper? {
        return screenShareHelper
    }
    fun setSessionId(id : String) {
        sessionId=id
    }

    /**
     * Example: sessionId 42 with isExisting "1" gives {"liveSessionId":42,"isExistingSession":1}.
     * A null or empty isExisting, or one not starting with "1", leaves only the id.
     */
    fun buildSessionStatusRequest(sessionId: Int, isExisting: String?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("liveSessionId", sessionId)
        if(!TextUtils.isEmpty(isExisting) && isExisting!!.startsWith("1"))jsonObject.addProperty("isExistingSession", 1)
        return jsonObject
    }

    fun setSessionTitle(title: String) {
        sessionTitle = title
    }
    /**
     * Only type, entityId, title and the existing-session flag come from the arguments; every
     * other field is a fixed number. The flag uses the same startsWith("1") test as
     * buildSessionStatusRequest.
     */
    fun buildCreateSessionRequest(liveId : Int,liveType: Int, title: String, isExisting: String?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", liveType)
        jsonObject.addProperty("entityId", liveId)
        jsonObject.addProperty("title", title)
        jsonObject.addProperty("expectedDuration",  7200)
        jsonObject.addProperty("expectedStudents",  1)
        jsonObject.addProperty("isSchedule", 0)
        jsonObject.addProperty("sendSms",  1)
        jsonObject.addProperty("isWeb",  1)
        jsonObject.addProperty("showVideoOnWeb",  1)
        if(!TextUtils.isEmpty(isExisting) && isExisting!!.startsWith("1"))jsonObject.addProperty(
            "isExistingSession",
             1
        )
        return jsonObject
    }

    fun setStreamKey(stream: String) {
        streamKey = stream
    }
    fun getMessageData(): MutableLiveData<String> {
        return messageData
    }
    /**
     * Shrinks to 0.8 size and colours red the text from qualityStart to the end. For example,
     * "720p HD" with qualityStart 5 styles only "HD".
     */
    fun styleQualityLabel(quality: String, qualityStart: Int): Spannable {
        val videoQuality: Spannable = SpannableString(quality)

        // setting size for videoType quality label
        videoQuality.setSpan(RelativeSizeSpan(0.8f),
            qualityStart, videoQuality.length, 0)

        // setting color for videoType quality label
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above the getColor overload that takes a theme is used, here with a
            // null theme; older versions fall back to the single-argument call.
            videoQuality.setSpan(ForegroundColorSpan(
                getApplication<Application>().applicationContext.resources
                    .getColor(R.color.colorRed, null)),
                qualityStart, videoQuality.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            videoQuality.setSpan(ForegroundColorSpan(getApplication<Application>().applicationContext.resources
                .getColor(R.color.colorRed)),
                qualityStart, videoQuality.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return videoQuality
    }
    fun getPendingRequestCount() : Int {
        return pendingRequestCount
    }
    @SuppressLint("MissingPermission")
    fun setAudioState(state: Boolean) {
        // postValue may be called from any thread, and when several posts arrive before the main
        // thread runs, observers see only the last value.
        audioState.postValue(state)
    }


    /**
     * Requires sessionManager to exist, that is, after initSessionManager and before
     * resetSessionState; otherwise the !! throws.
     */
    fun getRoomParticipants(): ArrayList<RoomParticipants> = sessionManager?.alRoomParticipants!!


    fun setRecordingEnabled(enabled: Boolean) {
        recordingEnabled = enabled
    }

    fun getSessionManager(): RoomParticipantsManager? {
        return sessionManager
    }


    fun setChatEnabled(enabled: Boolean) {
        chatEnabled = enabled
        // Also pushes the flag to a live socket; initSessionManager reads chatEnabled to decide
        // whether to restore saved messages.
        chatManager?.setChatEnabled(chatEnabled)
    }
    fun getSessionTitle() : String{
        return sessionTitle
    }
    fun setViewMode(viewMode: Int) {
        this.viewMode = viewMode
    }

    fun getPermissionState(): MutableLiveData<Boolean> {
        return permissionState
    }

    fun resetSession() {
        // Builds a fresh participant manager and socket; the previous static socket is
        // overwritten.
        initSessionManager()
    }



    /**
     * The test gets this view model as its target, so its results come back through
     * updateDownloadSpeed. Code 131 tells the activity the test has started.
     */
    fun startDownloadTest(mServerUrl: String?) {
        mDownloadSpeedTest = DownloadSpeedTest(mServerUrl, this, 1)
        mDownloadSpeedTest!!.start()
        LiveSessionActivity.getSessionCallback()
            ?.invoke(131, "")
    }
    fun setUserName(name: String) {
        userName=name
    }

    fun sendLocationData() {
        // Code 122 with this view model as the target and the possibly null locality.
        sessionRequester!!.sendRequest(122, this, locality)
    }

    /**
     * Uses the current streamKey through buildStreamParams and posts the returned status to
     * statusEvent.
     */
    fun updateSessionStatus(sessionId: Int, isExisting: String) {
        val token = dataManager.getAccessToken()
        val jsonObject = buildStreamParams(isExisting)
        val disposable = dataManager.updateLiveSessionStatus(token,sessionId, jsonObject)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ model ->
                statusEvent.postValue(model.getStatus())
            }
            ) { error -> errorMessage.postValue((error as? RetrofitException)?.getErrorMessage()) }
        compositeDisposable.add(disposable)
    }

    fun getStatusEvent(): SingleLiveEvent<String> {
        return statusEvent
    }
    /**
     * Logs only; the CompositeDisposable is not cleared here.
     */
    override fun onCleared() {
        Log.e("MainViewModel", "OnCleared mainViewModel")
        super.onCleared()
    }

    /**
     * Unlike the other builders, this check needs isExisting to be exactly "1" and adds it as a
     * string. For example, "1" yields {"isExisting":"1","streamKey":...}, while "10" yields only
     * the streamKey.
     */
    fun buildStreamParams(isExisting: String): JsonObject {
        val jsonObject = JsonObject()
        if (!TextUtils.isEmpty(isExisting) && isExisting == "1") jsonObject.addProperty(
            "isExisting", isExisting
        )
        jsonObject.addProperty("streamKey", streamKey)
        return jsonObject
    }

    fun getStreamKey2() : String{
        return streamKey
    }
    fun startTimer(){
        sessionRunning=true
        // Fires at once and then every 1000 ms on the Timer's own background thread, so the
        // callback code 113 with the formatted time reaches the activity off the main thread.
        timer.scheduleAtFixedRate(object : TimerTask() {

            override fun run() {
                LiveSessionActivity.getSessionCallback()?.invoke(
                    113,
                    formatElapsedTime()
                )

                // Ticks until endSession sets the flag; the check runs after the tick has been
                // sent, so one last tick can follow the end.
                if (sessionEndedd) {
                    timer.cancel()
                    timer.purge()
                }
            }
        }, 0, 1000)
    }
     /**
      * Visits every supported renderer, then each track group, then each track, and builds one
      * VideoQuality per track whose support level is 4, which is ExoPlayer's FORMAT_HANDLED. The
      * entries are appended to the existing list, so calling this twice duplicates them. The
      * selector must already have mapped track info; otherwise checkNotNull throws.
      */
     fun loadVideoQualities(trackSelector: DefaultTrackSelector) {
        val mappedTrackInfo = Assertions.checkNotNull(trackSelector.currentMappedTrackInfo)
        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            if (TrackUtils.isSupportedRenderer(
                    mappedTrackInfo,
                    rendererIndex
                )
            ) {
                val rendererType = mappedTrackInfo.getRendererType(rendererIndex)
                val trackGroupArray2 = mappedTrackInfo.getTrackGroups(rendererIndex)
                for (groupIndex in 0 until trackGroupArray2.length) {
                    val group2 = trackGroupArray2.get(groupIndex)
                    for (trackIndex in 0 until group2.length) {
                        if (mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex)
                            == 4
                        ) {
                            // The override selects this single track in its group when applied to
                            // the renderer.
                            val selectionOverride =
                                DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex)
                            // DefaultTrackNameProvider yields text such as "1280 × 720, 2.50 Mbps"
                            // for video formats.
                            val mUnknownVideoQuality = DefaultTrackNameProvider(getApplication<Application>().applicationContext.resources)
                                .getTrackName(trackGroupArray2.get(groupIndex).getFormat(trackIndex))

                            if (mUnknownVideoQuality == "Unknown") {
                                var i = 0
                                while (i < mUnknownVideoQuality.length) {
                                    if (!mUnknownVideoQuality[i].isDigit()) {
                                        break
                                    }
                                    i++
                                }
                                // a non-numeric "Unknown" label stops scanning this track group
                                if (i < mUnknownVideoQuality.length) {
                                    break
                                }
                            }

                            // Takes the part before the first comma, then the text after "×", then
                            // strips the spaces. For example, "1280 × 720, 2.50 Mbps" gives "720".
                            // A name without "×" throws IndexOutOfBoundsException here, and a
                            // non-numeric height throws NumberFormatException at toInt below.
                            val videoQualityLabel =
                                mUnknownVideoQuality.split(",")[0].split("\u00d7")[1]
                                    .replace(" ", "")
                            // Heights 700 to 800 get an "HD" suffix and 1000 to 1100 an "FHD"
                            // suffix, with the suffix styled. For example, 720 gives "720p HD" and
                            // 1080 gives "1080p FHD", while 480 stays as the plain text "480".
                            val videoQuality: SpannableStringBuilder =
                                if (videoQualityLabel.toInt() >= 700 && videoQualityLabel.toInt() <= 800) {
                                    SpannableStringBuilder(
                                        styleQualityLabel(
                                            videoQualityLabel + "p " + "HD",
                                            (videoQualityLabel + "p ").length
                                        )
                                    )
                                } else if (videoQualityLabel.toInt() >= 1000 &&
                                    videoQualityLabel.toInt() <= 1100
                                ) {
                                    SpannableStringBuilder(
                                        styleQualityLabel(
                                            videoQualityLabel + "p " + "FHD",
                                            (videoQualityLabel + "p ").length
                                        )
                                    )
                                } else {
                                    SpannableStringBuilder(videoQualityLabel)
                                }
                            // Stores the full track name, the indices and override needed to
                            // select the track, and both the styled and plain height labels.
                            val internalVideoModel = VideoQuality(
                                mUnknownVideoQuality,
                                rendererIndex,
                                selectionOverride,
                                rendererType,
                                videoQuality,
                                videoQualityLabel
                            )

                            videoQualities.add(
                                internalVideoModel
                            )
                        }
                    }
                }
            }
        }
        // Reversal puts the last track found first. For example, heights found as 240, 480, 720
        // end up as 720, 480, 240.
        videoQualities.reverse()
    }

    /**
     * Sends an empty JSON body to the same status endpoint that updateSessionStatus uses, but
     * posts the whole model to createdSessionData instead of only its status.
     */
    fun fetchSessionStatus(sessionId: Int) {
        val token = dataManager.getAccessToken()
        val jsonObject = JsonObject()
        val disposable = dataManager.updateLiveSessionStatus(token,sessionId, jsonObject)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { model ->  createdSessionData.postValue(model)
                }
            ) { error -> errorMessage.postValue((error as? RetrofitException)?.getErrorMessage()) }

        compositeDisposable.add(disposable)
    }
    fun getUploadQuality() : String{
       return uploadQuality
    }


    fun updateAudioForSession(isLocalAudioEnabled: Boolean) {
        // Sends the flag together with the socket's own connection id; this is a no-op without a
        // socket.
        chatManager?.sendAudioStatus(chatManager?.getConnectionId(), isLocalAudioEnabled)
    }

    /**
     * sessionId, streamKey and chatEnabled must be set before this runs, since they are read at
     * construction time. Host status is copied from the activity's static isTutor flag, so later
     * changes to that flag are not seen here.
     */
    fun initSessionManager() {
        isHost = LiveSessionActivity.isTutor
        sessionManager = RoomParticipantsManager()
        chatManager = LiveChatSocket(
            sessionId,
            dataManager.getUserId().toString(), streamKey,
            sessionManager!!, getApplication<Application>().applicationContext.resources.getString(
                R.string.classplus_org_id))
        // Gives the new socket the messages saved by resetSessionState and posts true so observers
        // redraw the list.
        if (chatEnabled) {
            chatManager?.setChatList(chatMessages)
            chatManager?.getMessageUpdates()?.postValue(true)
        }

        chatManager?.connect()
    }
    fun initHelpers() {
        screenShareHelper = ScreenShareHelper()
        // The helper object is always created, but it is initialized only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            screenShareHelper?.initialize(getApplication<Application>().applicationContext)
        }
        chatController.prepare()
    }

    fun isHost() : Boolean{
        return isHost
    }

    fun isAudioEnabled() : Boolean{
        return audioEnabled
    }
    fun isVideoEnabled() : Boolean{
        return videoEnabled
    }

    fun  isSessionRunning() : Boolean{
        return sessionRunning
    }
    fun isRecordingEnabled() : Boolean{
        return recordingEnabled
    }


    /**
     * Looks for the first entry whose getBitrate() equals the argument and appends a copy
     * relabelled with the "auto" string. For example, if the second entry matches, the list grows
     * by one and the copy becomes its last element. When nothing matches, the list is unchanged.
     */
    fun addAutoQuality(bitrate: String) {
        val autoIndex = videoQualities.indexOfFirst {
            it.getBitrate()== bitrate
        }

        if (autoIndex >= 0) {
            val autoQuality = VideoQuality(
                videoQualities[autoIndex].getTrackLabel(),
                videoQualities[autoIndex].getRendererIndex(),
                videoQualities[autoIndex].getSelectionOverride(),
                videoQualities[autoIndex].getType(),
                SpannableStringBuilder(ClassplusApplication.context.getString(R.string.auto)),
                videoQualities[autoIndex].getBitrate(),
                )
            videoQualities.add(
                videoQualities.size,
                autoQuality
                )
            Log.e("Added Auto", "addAutoQuality")
        }
    }

    fun recordStartTime() {
         // Must run before the timer ticks; otherwise formatElapsedTime measures from 0 and
         // returns an empty string.
         sessionStartTime = System.currentTimeMillis()
    }
    fun requestSessionSettings() {
        // Code 121 with this view model as the target; the created requester is reused later by
        // sendLocationData.
        sessionRequester = SessionRequester()
        sessionRequester!!.sendRequest(121, this, "")
    }
    /**
     * A failure posts null rather than an error message, so observers of getEndClassResult must
     * treat null as failure.
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun endLiveClass(sessionId: Int, status: Int?) {
        val token = dataManager.getAccessToken()
        val disposable = dataManager.endLiveClass(token, sessionId, status)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { model -> endClassData.postValue(model)
                }
            ) { endClassData.postValue(null) }

        compositeDisposable.add(disposable)
    }

    fun getVideoQualities() : ArrayList<VideoQuality>{
        return videoQualities
    }

    fun getTabPosition() : MutableLiveData<Int>{
        return tabPosition
    }
    fun getChatMessages() : ArrayList<Messages>{
        // Reads through the shared socket and throws while no socket exists.
        return chatManager!!.getMessages()
    }
    fun getDownloadQuality() : String{
       return downloadQuality
    }

    fun getEndClassResult(): MutableLiveData<EndLiveClassResponseModel> {
        return endClassData
    }

    fun getErrorMessage(): MutableLiveData<String> {
        return errorMessage
    }


    /**
     * Synchronized so concurrent callers, such as the event handler for 125, run the teardown one
     * at a time. The method stops the timer and both speed tests, disconnects the socket and
     * releases screen sharing, but leaves the socket and participant manager references for
     * resetSessionState to clear.
     */
    @Synchronized
    fun endSession() {
        // The flag also lets a timer task that is already running stop the timer by itself.
        sessionEndedd = true
        sessionRunning = false
        timer.cancel()
        timer.purge()
         mDownloadSpeedTest?.interrupt()
        mDownloadSpeedTest = null
        mUploadSpeedTest?.interrupt()
        mUploadSpeedTest = null
        chatManager?.disconnect()
        screenShareHelper?.release()
    }
    /**
     * Posts the result to existingSessionData, which getExistingSession exposes.
     */
    fun fetchExistingSession(sessionId: Int) {
        val token = dataManager.getAccessToken()
        val disposable = dataManager.getExistingSession(token, sessionId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { model -> existingSessionData.postValue(model)
                }
            ) { error -> errorMessage.postValue((error as? RetrofitException)?.getErrorMessage()) }

        compositeDisposable.add(disposable)

    }
    /**
     * Only ids 0, 1, 2 and 11 produce a fragment; any other id leaves fragment null and the !!
     * below throws. Id 0 also clears the unread count and posts tab 0, and id 2 passes the current
     * chat and sound flags.
     */
    fun navigateToFragment(fragmentManager: FragmentManager, container: Int, id: Int,position : Int) {
        val fragment: Fragment? = when (id) {
            0 -> {
                chatManager?.setUnreadCount(0)
                tabPosition.postValue(0)
                ChatFragment.newInstance()
            }
            1 -> {
                ParticipantsFragment.newInstance()
            }
            2 -> {
                SessionInfoFragment.newInstance(chatController.getEnabled(), chatController.getSoundEnabled())
            }

            11 -> {
           TabFragmentFactory.newInstance(position)
        }
            else -> {
                null
            }
        }
       val ft = fragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left, R.anim.anim_enter_from_left, R.anim.anim_exit_to_right)
        // The fragment is tagged with its id as text, and only id 11 is added to the back stack,
        // so Back returns from that screen alone.
        ft.replace(container, fragment!!, id.toString())
        if (id == 11) ft.addToBackStack(null)
        ft.commit()


    }

    /**
     * Writes the user id and phone into the caller's bundle and copies every bundle entry into
     * Crashlytics custom keys as strings. It then logs the tag, prefixed with
     * "liveSessionActivity_", both to the Crashlytics log and as an Analytics event.
     */
    fun logAnalyticsEvent(context: Context, tag: String, bundle: Bundle) {
        bundle.putString("user_id", dataManager.getUserId().toString())
        bundle.putString("phone", dataManager.getUserPhone().toString())
        FirebaseCrashlytics.getInstance().sendUnsentReports()
        for (key in bundle.keySet()) {
            FirebaseCrashlytics.getInstance().setCustomKey(
                key,
                bundle[key].toString()
            )
        }
        FirebaseCrashlytics.getInstance()
            .log("liveSessionActivity_" + tag)
        FirebaseAnalytics.getInstance(context).logEvent(
            "liveSessionActivity_" + tag,
            bundle
        )
    }


    fun updateDownloadSpeed(partialResults: String, value: Int) {
        downloadSpeedValue = partialResults.toDouble().roundToInt()
        downloadTotal += value
        Log.e("downloadtest :", "$partialResults,$downloadTotal")
        // The test is interrupted after its first reported result, so one reading is all the
        // download test delivers.
        mDownloadSpeedTest?.interrupt()

        // capture network quality
        updateNetworkQuality(141, downloadSpeedValue)

        downloadSpeed.postValue(downloadSpeedValue)
        // Code 133 tells the activity a speed result is ready.
        LiveSessionActivity.getSessionCallback()?.invoke(133, "")

    }

    fun getDownloadSpeed() : MutableLiveData<Int>{
        return downloadSpeed
    }
    /**
     * Expects "lat" and "lon" keys holding numeric strings and asks for at most one address. If
     * the Geocoder throws IOException, addresses stays null. In that case, or when the list comes
     * back empty, locality is null when the location is sent.
     */
    fun updateLocation(hmData: HashMap<String, String>) {
        // The raw coordinates are published before the Geocoder lookup runs, so observers get them
        // even if the lookup fails.
        locationData.postValue(hmData)
        val gcd = Geocoder(getApplication<Application>().applicationContext, Locale.getDefault())
        var addresses: List<Address>? = null
        try {
            addresses = gcd.getFromLocation(
                hmData["lat"]!!.toDouble(), hmData["lon"]!!.toDouble(), 1
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        locality = addresses?.firstOrNull()?.locality
        // Sent whether or not a locality was found.
        sendLocationData()
    }

    fun getUploadSpeed() : MutableLiveData<String>{
        return uploadSpeed
    }
    fun handleServerUrls(mHMURLInfo: java.util.HashMap<String, URLInfo>) {
        // Takes the first entry in HashMap iteration order, which is not insertion order; an empty
        // map makes next() throw NoSuchElementException.
        serverUrls.postValue(mHMURLInfo)
        val mIterator = mHMURLInfo.entries.iterator()
        serverUrl = mIterator.next().key
        val downloadUrl = serverUrl!!.replace("http://", "http://")
        val serverUrlSuffix = serverUrl!!.split("/".toRegex()).toTypedArray()
        val serverUrlPrefix = serverUrl!!.split("/".toRegex()).toTypedArray()
        val testUrl = downloadUrl.replace(
            serverUrlSuffix[serverUrlPrefix.size - 1]
            , ""
        )

        // Role 1 measures download speed, and every other role measures upload speed against
        // serverUrl.
        if (LiveSessionActivity.getUserRole() == 1) {
            startDownloadTest(testUrl)
        } else {
            startUploadTest()
        }
    }

    fun getExistingSession(): MutableLiveData<GetExistingSessionResponseModel> {
        return existingSessionData
    }
    fun updateUploadSpeed(partialResult: String) {
        // The value is rounded only to pick the upload label under code 142, while the unrounded
        // string is what gets posted.
        val value = partialResult.toDouble().roundToInt()
        updateNetworkQuality(142, value)
        uploadSpeed.postValue(partialResult)
        // Stops the test after its first result and then signals code 133, the same code the
        // download path uses.
        mUploadSpeedTest!!.interrupt()

        LiveSessionActivity.getSessionCallback()?.invoke(
            133,""
        )
    }
    fun getCreatedSession() : MutableLiveData<CreateOVLiveSessionResponseModel>{
        return createdSessionData
    }
     /**
      * The chat list reference is saved before the socket is handed an empty list, so the saved
      * list keeps the old messages for the next initSessionManager. Both the socket and
      * sessionManager must exist, or the !! calls throw.
      */
     fun resetSessionState() {
         chatMessages = chatManager?.alChats!!
        sessionManager!!.alRoomParticipants = arrayListOf()
        sessionManager?.getRequestCount()?.postValue(0)
        chatManager?.setConnected(false)
        chatManager?.setChatList(ArrayList())
        chatManager?.setUnreadCount(0)
        // Disconnects before both references are dropped, so the shared store no longer holds the
        // old socket.
        chatManager?.disconnect()
        sessionManager = null
        chatManager = null
    }

     fun startUploadTest() {
        // Requires serverUrl from handleServerUrls.
        val uploadUrl = serverUrl!!.replace("http://", "http://")
        mUploadSpeedTest = UploadSpeedTest(uploadUrl, this)
        // The test gets a reference to itself as its thread field before start.
        mUploadSpeedTest!!.testThread = mUploadSpeedTest
        mUploadSpeedTest!!.start()

        // notify that the upload speed test started
        LiveSessionActivity.getSessionCallback()?.invoke(
            132,""
        )
    }
    /**
     * Stores lambdas that capture this instance in the static SessionStore, so whichever view
     * model called this last handles all socket events. It must run before the socket delivers
     * events, or the getters return null.
     */
    fun setupCallbacks() {

        onAnalyticsEvent = { eventName, bundle ->
            logAnalyticsEvent(
                ClassplusApplication.context,
                eventName,
                bundle
            )
        }

        // Updates the participant manager's local audio flag and publishes the new state through
        // audioState.
        onAudioToggle = { isAudioEnabled ->
            getSessionManager()?.setLocalAudioEnabled(isAudioEnabled)
            setAudioState(isAudioEnabled)
        }

        // Listener for participant updates (joined/left)
        onParticipantUpdate = { isConnected, id, joinedRequest, actionId ->
            if (isConnected) {
                // A connect marks the session active and reports the participant as unmuted to the
                // socket.
                sessionActive=true
                chatManager
                    ?.updateParticipantStatus(id, false, actionId)

                // Unmutes the first participant with the matching connection id and sets status
                // 152.
                for (i in 0 until getRoomParticipants().size) {
                    val temp = getRoomParticipants()[i]
                    if (temp.getConnectionID() == id) {
                        getRoomParticipants()[i]
                            .setMuted(false)
                        getRoomParticipants()[i]
                            .setRequestStatus(152)
                        break
                    }
                }
                // Every type-93 message from that connection is marked allowed and put back at the
                // same index, and each match posts a chat update.
                for (i in chatManager
                    ?.alChats!!
                        .indices) {
                    val temp = chatManager
                        ?.alChats!![i]
                    if (id == temp.getConnectionID()
                        && temp.getMessageType() == 93
                    ) {
                        temp.setAllowed(true)
                        chatManager?.alChats!!
                            .removeAt(i)
                        chatManager?.alChats!!
                            .add(i, temp)
                        chatManager?.getMessageUpdates()?.postValue(
                            true
                        )
                    }
                }
            } else {
                // Action 96 removes only the first type-93 message from that connection that is
                // not yet allowed. Any other disconnect action marks the session inactive instead.
                if (actionId == 96) {
                    for (i in chatManager
                        ?.alChats!!
                            .indices) {
                        val temp = chatManager
                            ?.alChats!![i]
                        if (id == temp.getConnectionID()
                            && temp
                                .getMessageType() == 93 && !temp.isAllowed()
                        ) {
                            chatManager?.alChats!!
                                .removeAt(i)
                            chatManager
                                ?.notifyMessageRemoved(i)
                            chatManager?.getMessageUpdates()?.postValue(
                                false
                            )
                            break
                        }
                    }
                } else {
                    sessionActive=false
                }
                // In both cases the first matching participant is muted, its hand raise is
                // cleared, status 153 is set and the activity is notified with code 182.
                for (i in 0 until getRoomParticipants().size) {
                    val temp = getRoomParticipants()[i]
                    if (temp.getConnectionID() == id) {
                        getRoomParticipants()[i]
                            .setMuted(true)
                        getRoomParticipants()[i]
                            .setHandRaiseRequested(false)
                        getRoomParticipants()[i]
                            .setRequestStatus(153)
                        break
                    }
                }
                LiveSessionActivity.getSessionCallback()
                    ?.invoke(182, "")

                chatManager
                    ?.updateParticipantStatus(id, true, actionId)
            }
        }
        // Listener for session events, dispatched on the event type
        onEventReceived = { value, what, data, flag ->
            when (what) {
                -3 -> {
                    // With flag set, the raw data is forwarded under -3; otherwise the localized
                    // connectivity message is sent under code 191.
                    if (flag) {
                        LiveSessionActivity.getSessionCallback()?.invoke(-3, data)
                    } else {
                        LiveSessionActivity.getSessionCallback()?.invoke(
                            191,
                            getApplication<Application>().applicationContext.resources
                                .getString(R.string.tutor_facing_connectivity_issues)
                        )
                    }
                }

                // Sets the chat-enabled flag, adds a local notice to the chat and broadcasts the
                // matching notification text to students.
                98 -> {
                    chatController.setEnabled(flag)
                    // Takes the second space-separated token of the timestamp text as the message
                    // time.
                    var time =
                        TimestampUtil.getCurrentTimestampStringFormat().toString()
                            .split(" ".toRegex()).toTypedArray()[1]
                    var chatAlert: String
                    val chatNotification: String
                    if (!flag) {
                        chatAlert =
                            getApplication<Application>().applicationContext.resources
                                .getString(R.string.you_disabled_chat)
                        chatNotification =
                            getApplication<Application>().applicationContext.resources
                                .getString(R.string.chat_disabled)
                    } else {
                        chatAlert =
                            getApplication<Application>().applicationContext.resources
                                .getString(R.string.you_enabled_chat)
                        chatNotification =
                            getApplication<Application>().applicationContext.resources
                                .getString(R.string.chat_enabled)
                    }
                    // The local notice is built only when the socket has a connection id.
                    val message = chatManager?.getConnectionId()?.let {
                        Messages(
                            userName,
                            chatAlert,
                            time,
                            98,
                            it, flag
                        )
                    }
                    if (message != null) {
                        chatManager?.addMessage(message)
                    }
                    chatManager?.sendStudentEvent(
                        flag, 98,
                        chatNotification
                    )
                }

                106 -> {
                    // Code 106 stores the flag in audioEnabled and then pings the activity.
                    setAudioEnabled(flag)
                    LiveSessionActivity.getSessionCallback()?.invoke(106, "")
                }

                108 -> {
                    // Code 108 stores the flag as recordingEnabled and forwards it as text.
                    setRecordingEnabled(flag)
                    LiveSessionActivity.getSessionCallback()?.invoke(108, flag.toString())
                }

                111 -> LiveSessionActivity.getSessionCallback()?.invoke(111, "")

                125 -> {
                    // Only the host ends the session on code 125; screen sharing is released again
                    // after endSession has already released it.
                    if (isHost()) {
                        endSession()
                        getScreenShareHelper()?.release()
                    }
                }

                181 -> LiveSessionActivity.getSessionCallback()?.invoke(181, data)

                184 -> LiveSessionActivity.getSessionCallback()?.invoke(184, data)

                114 -> {
                    // Forwards the count, posts a participant-list refresh with 0 and then handles
                    // the type-93 chat message of the connection given in data.
                    LiveSessionActivity.getSessionCallback()?.invoke(114, value.toString())
                    getSessionManager()?.getParticipantUpdate()?.postValue(0)
                    Log.e("Size of participantss: ", "" + getSessionManager()?.alRoomParticipants?.size)
                    var tempMessageIndex = 0
                    while (tempMessageIndex < chatManager?.alChats?.size!!) {
                        val tempMessage = chatManager?.alChats?.get(tempMessageIndex)
                        // Stops at the first type-93 message from that connection and removes it
                        // only if it was not allowed.
                        if (tempMessage != null && data == tempMessage.getConnectionID()
                            && tempMessage.getMessageType() == 93
                        ) {
                            if (!tempMessage.isAllowed()) {
                                chatManager?.alChats?.removeAt(tempMessageIndex)
                                chatManager?.notifyMessageRemoved(tempMessageIndex)
                                chatManager?.getMessageUpdates()?.postValue(false)
                            }
                            break
                        }
                        tempMessageIndex++
                    }
                }

                115 -> getPermissionState().postValue(flag)

                101 -> {
                    // data is read as "type,connectionId". The repeated split still yields the
                    // first token, and a type of 93 is treated as a hand-raise change.
                    if (data
                            .split(",".toRegex()).toTypedArray()[0].split(",".toRegex()).toTypedArray()[0].toInt() ==
                        93
                    ) {
                        val connectionId = data
                            .split(",".toRegex()).toTypedArray()[1]
                        // Finds the first participant with that connection id, sets the raised
                        // flag and status 153.
                        var tempParticipantIndex = 0
                        while (tempParticipantIndex < getRoomParticipants().size) {
                            val temp =
                                getRoomParticipants()[tempParticipantIndex]
                            if (temp
                                    .getConnectionID() == connectionId
                            ) {
                                getRoomParticipants()[tempParticipantIndex]
                                    .setHandRaiseRequested(flag)
                                getRoomParticipants()[tempParticipantIndex]
                                    .setRequestStatus(153)
                                break
                            }
                            tempParticipantIndex++
                        }
                        // The posted index is the matching position, or the list size when no
                        // participant matched.
                        getSessionManager()?.getParticipantUpdate()?.postValue(
                            tempParticipantIndex
                        )
                        // On a lowered hand, unallowed type-93 messages from that connection are
                        // removed from the chat.
                        if (!flag) {
                            var tempMessageIndex = 0
                            while (tempMessageIndex < chatManager
                                    ?.alChats?.size!!
                            ) {
                                val tempMessage = chatManager
                                    ?.alChats?.get(tempMessageIndex)
                                if (tempMessage != null && connectionId == tempMessage.getConnectionID()
                                    && tempMessage
                                        .getMessageType() == 93 && !tempMessage.isAllowed()
                                ) {
                                    chatManager?.alChats?.removeAt(tempMessageIndex)
                                    chatManager
                                        ?.notifyMessageRemoved(tempMessageIndex)
                                    chatManager?.getMessageUpdates()?.postValue(
                                        false
                                    )
                                }
                                tempMessageIndex++
                            }
                            // Posts the current tab value minus one; the value must already be
                            // set, or the !! throws. For example, 3 becomes 2.
                            val position = getTabPosition().value
                            getTabPosition().postValue(position!! - 1)
                        } else {
                            // On a raised hand, the incoming value is posted as the tab and the
                            // message sound plays.
                            getTabPosition().postValue(value)
                            chatController.play()
                        }
                    } else if (data.toInt() == 91) {
                        // This branch parses the whole data string, so it must be a bare number;
                        // text such as "91,x" makes toInt throw.
                        getTabPosition().postValue(value)
                    }
                }

                102 -> {
                    // data must be numeric text holding the pending count.
                    setPendingRequestCount(data.toInt())
                    getPermissionState().postValue(flag)
                }

                103 -> {
                    chatController.setSoundEnabled(flag)
                }

                104 -> {
                    chatController.setEnabled(flag)
                }

                else -> {}
            }
        }
    }

    /**
     * Converts the time since sessionStartTime into hour, minute and second parts and pads single
     * digits to two. For example, 3,725,000 ms gives 1 h, 125,000 ms left, 2 min and 5 s, so "01 :
     * 02: 05". A run of 100 hours or more returns "", which also happens while sessionStartTime is
     * still 0.
     */
    fun formatElapsedTime(): String {
        val diff = System.currentTimeMillis() - sessionStartTime
        val hour = (diff / (1000 * 60 * 60)).toInt()
        if (hour.toString().length > 2) return ""
        val remainder = diff - hour * (1000 * 60 * 60)
        val minute = remainder.toInt() / (1000 * 60)
        val second =
            (remainder - minute * (1000 * 60).toLong()).toInt() / 1000
        var secondString = second.toString() + ""
        var minuteString = minute.toString() + ""
        var hourString = hour.toString() + ""
        // Zero padding is applied only when a part has one digit, so hours from 10 to 99 appear
        // unchanged.
        val formatter: NumberFormat = DecimalFormat("00")
        if (second.toString().length == 1) secondString =
            formatter.format(second.toLong())
        if (minute.toString().length == 1) minuteString =
            formatter.format(minute.toLong())
        if (hour.toString().length == 1) hourString =
            formatter.format(hour.toLong())
        return "$hourString : $minuteString: $secondString"
    }

    /**
     * Static storage shared by every instance and reachable without one. initSessionManager writes
     * chatManager and resetSessionState clears it, while setupCallbacks writes the four lambdas.
     */
    companion object SessionStore{
        private var chatManager: LiveChatSocket? = null
        private var onAnalyticsEvent: ((String, Bundle) -> Unit)? = null
        private var onAudioToggle: ((Boolean) -> Unit)? = null
        private var onParticipantUpdate: ((Boolean, String, Int, Int) -> Unit)? =
            null
        private var onEventReceived: ((value: Int, what: Int, data: String, flag: Boolean) -> Unit)? =
            null
        /**
         * Set true on a participant connect and false on disconnects other than action 96, or
         * through setSessionActive.
         */
        private var sessionActive = false

        /** What LiveChatSocket reports the socket's results and analytics to (set by setupCallbacks). */
        val resultCallback get() = onEventReceived
        /**
         * Returns the same lambda as getOnAnalyticsEvent, which is null until setupCallbacks runs.
         */
        val analyticsCallback get() = onAnalyticsEvent

        fun getChatManager() : LiveChatSocket? {
            return chatManager
        }
        fun getOnAnalyticsEvent() : ((String, Bundle) -> Unit)?{
            return onAnalyticsEvent
        }
        fun getOnEventReceived() : ((value: Int, what: Int, data: String, flag: Boolean) -> Unit)?{
            return onEventReceived
        }
        fun getOnParticipantUpdate() : ((Boolean, String, Int, Int) -> Unit)? {
            return onParticipantUpdate
        }
        fun isSessionActive() : Boolean{
           return sessionActive
        }
        fun setSessionActive(active:Boolean){
            sessionActive=active
        }

    }

}
