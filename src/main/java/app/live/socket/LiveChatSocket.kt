/*
 * Runs one Socket.IO websocket connection for a live session. initSocketConnection builds the
 * socket and registers a listener set chosen by LiveSessionActivity.isTutor. On connect, onConnect
 * starts a ping loop, schedules join_session and makes a one-time request. Outgoing actions are
 * Gson-serialized models emitted as JSONObject payloads. Incoming events are filtered by sessionID
 * and become numeric-coded calls on LiveSessionViewModel.resultCallback, LiveData posts, or edits
 * to the participant list in RoomParticipantsManager. initSocketConnection must run before any
 * emit because mSocket is lateinit, and bindListeners tears the connection down.
 */
package app.live.socket

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.live.participants.RoomParticipantsManager
import app.livesession.viewmodel.LiveSessionViewModel
import app.ui.sound.ApiConstants
import app.ui.sound.TimestampUtil
import androidx.lifecycle.MutableLiveData
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.openvidu.ClassEnded
import co.classplus.app.data.model.openvidu.ClassStarted
import co.classplus.app.data.model.openvidu.EndClass
import co.classplus.app.data.model.openvidu.Events
import co.classplus.app.data.model.openvidu.GetSessionDetails
import co.classplus.app.data.model.openvidu.JoinRoom
import co.classplus.app.data.model.openvidu.JoinSession
import co.classplus.app.data.model.openvidu.Messages
import co.classplus.app.data.model.openvidu.RoomParticipants
import co.classplus.app.data.model.openvidu.SendNewMessage
import co.classplus.app.data.model.openvidu.SessionDetails
import co.classplus.app.data.model.openvidu.SessionID
import co.classplus.app.data.model.openvidu.StartClass
import co.classplus.app.data.model.openvidu.User
import co.classplus.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.sansa.opszl.R
import com.google.gson.Gson
import io.socket.client.Socket
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ThreadLocalRandom

/**
 * sessionID filters every incoming event. uniqueID is this user's id and must be numeric, because
 * onConnect calls toInt on it. sessionManager and participantManager refer to the same manager
 * object.
 */
@SuppressLint("All")
class LiveChatSocket(private var sessionID: String,
                     private var uniqueID: String,
                     private var streamKey: String,
                     private var sessionManager: RoomParticipantsManager,
                     private var orgId: String) {

    /**
     * Assigned only in initSocketConnection, so emits and the bind*Listeners methods need that
     * call first; bindListeners checks isInitialized before touching it.
     */
    private lateinit var mSocket: Socket
    /**
     * Raised by each incoming chat row and raised-hand event and reported with code 101; it goes
     * back down only through setUnreadCount.
     */
    var unreadCount: Int = 0
    var joinCount: Int = 0
    private var userRole: String = "Tutor"
    /**
     * Created on the main looper in onConnect; it carries the ping loop and the delayed
     * joinSession, and bindListeners clears both.
     */
    var handler:Handler?=null
    /**
     * Lets a reconnect, which fires "connect" again, skip the one-time get_students /
     * get_session_details request; nothing in this class sets it back to false.
     */
    var started:Boolean=false

     /**
      * One Gson instance serves both directions: models to JSON for emits and payload text back to
      * models in listeners.
      */
     val gson = Gson()

    /**
     * setChatList swaps this reference, so alChats, getMessages and messageList always return
     * whichever list is current.
     */
    var messages = ArrayList<Messages>()

    /**
     * Posted true after every append; postValue allows calls from socket threads, and several
     * posts before the main thread runs reach observers as one change.
     */
    val messageUpdates = MutableLiveData<Boolean>()

    /**
     * Set from class_started (only when true), from event 98 and from setChatEnabled.
     */
    val chatDisabled = MutableLiveData<Boolean>()
    val classStarted = MutableLiveData<Boolean>()

    var cdnUrl: String = ""

    /**
     * Taken from every class_started payload, before its session check, and sent back by
     * startClass and endClass.
     */
    var activeStreamKey = ""

    private var studentCount = 2
    /**
     * Same object as sessionManager; the code below reads the participant list through both names.
     */
    private var participantManager = sessionManager

    /**
     * Teardown: cancels the pending handler work, disconnects, and unregisters the same Listener
     * instances that were registered, since off matches by instance. If initSocketConnection never
     * ran, only the handler is cleared.
     */
    fun bindListeners(){
        // Runs first so the ping loop and a pending joinSession cannot fire against a socket that
        // is being disconnected.
        handler?.removeCallbacksAndMessages(null)
        if (this::mSocket.isInitialized) {
            mSocket.disconnect()
            // Remove all listeners registered on connection

            mSocket.off("connect", onConnect)

            mSocket.off("connect_error", onSocketError)

            mSocket.off("update_chat", onNewMessage)

            // The non-tutor side is the side that registered these four events, through
            // bindTutorListeners.
            if (!LiveSessionActivity.isTutor){
                mSocket.off("class_started", onClassStarted)

                mSocket.off("class_ended", onClassEnded)

                mSocket.off("poll_created", onPollCreated)

                mSocket.off("poll_results", onPollResults)
            }

            mSocket.off("student_joined", onStudentJoined)

            mSocket.off("session_students", onStudentsList)

            mSocket.off("chat_msgs", onChatMessages)


            mSocket.off("session_details", onSessionDetails)

            mSocket.off("student_events", studentEventsListener)
        }
    }

    fun endClass(){
        val endClass = EndClass(sessionID, activeStreamKey)
        // Gson's string is reparsed into a JSONObject so the Socket.IO client sends a JSON object
        // rather than a quoted string; every emit below uses the same round trip.
        val endClassString = gson.toJson(endClass).toString()
        val endClassJSON = JSONObject(endClassString)
        mSocket.emit("end_class", endClassJSON)

    }

    fun sendDisconnected() {

        // Event type 155 with the own connectionId; receivers handle it in the 155 branch of
        // studentEventsListener, which removes this user by userId.
        val events = Events(uniqueID, sessionID, "DISCONNECTED", 155, false,LiveSessionActivity.userType,LiveSessionActivity.userName,connectionId)
        val eventsString = gson.toJson(events)
        val eventsJSON = JSONObject(eventsString)

        mSocket.emit("student_events", eventsJSON)
    }

    fun sendRaiseHand(connectionID:String,add: Boolean) {
        // Event 93; add true raises the hand and false lowers it. Receivers whose userType is 0
        // turn it into a chat row and an indexMap entry.
        val events = Events(uniqueID, sessionID, "", 93, add,LiveSessionActivity.userType,LiveSessionActivity.userName,connectionID)
        val eventsString = gson.toJson(events).toString()
        val eventsJSON = JSONObject(eventsString)

        mSocket.emit("student_events", eventsJSON)
    }

    fun messageList(): ArrayList<Messages>{
        return messages
    }

    /**
     * Keeps its initial literal until initSocketConnection assigns a random value, so anything
     * sent before then carries that literal.
     */
    var connectionId: String = "-412312412312"
        private set
    /**
     * Only compared in studentEventsListener; this class never reassigns it.
     */
    private var tutorConnectionId: String = "-412312412312"

    fun joinRoom() {
        mSocket.emit("join_room", JSONObject(gson.toJson(JoinRoom(sessionID)).toString()), onJoinRoomResponse)
    }

     /**
      * Generic student_events emit: the caller picks the type, the text and the allowed flag, and
      * the sender is always this connection.
      */
     fun sendStudentEvent(allowed: Boolean, eventMessage: Int,participantMessage: String){
        val allow = Events(uniqueID, sessionID, participantMessage, eventMessage, allowed,LiveSessionActivity.userType,LiveSessionActivity.userName,connectionId)
        val allowString = gson.toJson(allow).toString()
        val allowJSON = JSONObject(allowString)
        mSocket.emit("student_events", allowJSON)
    }

     fun sendMessage(message: String) {
         val time = TimestampUtil.getCurrentTimestampStringFormat().toString()
         // Keeps the second space-separated field of the formatted timestamp as the row time; a
         // timestamp string without a space would throw IndexOutOfBoundsException.
         val t = time.split(" ")[1]

        val student = SendNewMessage(uniqueID, sessionID, message,
            User(LiveSessionActivity.userId, LiveSessionActivity.userName, ""),
                t,connectionId)
        val studentString = gson.toJson(student).toString()

        val studentJSON = JSONObject(studentString)
        mSocket.emit("send_msg", studentJSON, onMessageSent)
        // The row is echoed locally as type 92 without waiting for the ack. onNewMessage skips
        // messages whose user id equals the own userId, so update_chat does not add it a second
        // time.
        addMessage(Messages(LiveSessionActivity.userName, message, t, 92,connectionId,false))
    }

    fun sendStudentUpdate(connectionID: String, param: Boolean, eventType: Int) {
        val time = TimestampUtil.getCurrentTimestampStringFormat().toString()
        val t = time.split(" ")[1]

        // The target's connection id goes in the connectionID field and eventType goes in as text.
        // Receivers compare that field with their own connectionId to pick code 102 (for them) or
        // 109 (for someone else).
        val update = Events(uniqueID, sessionID, eventType.toString(), 102, param,LiveSessionActivity.userType,LiveSessionActivity.userName,connectionID)

        val updateString = gson.toJson(update).toString()
        val updateJSON = JSONObject(updateString)
        mSocket.emit("student_events", updateJSON)
    }

    fun initSocketConnection() {
        // Bounds give exactly 13 digits, from 1000000000000 to 9999999999999, and a new id is
        // drawn on every call.
        connectionId = "${ThreadLocalRandom.current().nextLong(1000000000000L, 10000000000000L)}"
       try {
            val options = io.socket.client.IO.Options()
           // forceNew builds a fresh manager instead of reusing a cached one, and the
           // websocket-only transport skips the polling fallback.
           options.forceNew = true
           options.transports = arrayOf("websocket")
            mSocket = io.socket.client.IO.socket(ApiConstants.SOCKET_URL,options)
        } catch (e: Exception) {
            e.printStackTrace()

            val bundle= Bundle()
            bundle.putString("liveSessionID",sessionID)
            bundle.putString("methodName","initSocketConnection()")
            bundle.putString("URL",ApiConstants.BASE_URL)
            bundle.putString("userType",LiveSessionActivity.userType.toString())
            bundle.putString("error",e.toString())
            // The failure is reported to analytics under "try_catch" with the session, URL and
            // user type.
            LiveSessionViewModel.analyticsCallback?.invoke("try_catch",bundle)
            Log.d("fail", "Failed to connect")
        }
       // A tutor gets bindStudentListeners, which includes session_details and matches the
       // get_session_details request in onConnect. Everyone else gets bindTutorListeners, which
       // adds the class and poll events.
       if(LiveSessionActivity.isTutor)
       bindStudentListeners()
       else
       bindTutorListeners()
       // Connection is asynchronous; onConnect runs later on a socket thread.
       mSocket.connect()
    }

    /**
     * Calling either bind method twice without bindListeners in between registers duplicates, and
     * each event is then handled twice.
     */
    fun bindTutorListeners() {
        mSocket.on("connect", onConnect)
        mSocket.on("connect_error", onSocketError)
        mSocket.on("update_chat", onNewMessage)
        mSocket.on("class_started", onClassStarted)
        mSocket.on("class_ended", onClassEnded)
        mSocket.on("student_events", studentEventsListener)
        mSocket.on("poll_created", onPollCreated)
        mSocket.on("poll_results", onPollResults)
        mSocket.on("student_joined", onStudentJoined)
        mSocket.on("session_students", onStudentsList)
        mSocket.on("chat_msgs", onChatMessages)
    }

    fun bindStudentListeners() {
        mSocket.on("connect", onConnect)
        mSocket.on("connect_error", onSocketError)
        mSocket.on("update_chat", onNewMessage)
        mSocket.on("student_events", studentEventsListener)
        mSocket.on("student_joined", onStudentJoined)
        mSocket.on("session_students", onStudentsList)
        mSocket.on("session_details", onSessionDetails)
        mSocket.on("chat_msgs", onChatMessages)
    }

    fun startClass(){
        val startClass = StartClass(sessionID, activeStreamKey)
        val startClassString = gson.toJson(startClass).toString()
        val startClassJSON = JSONObject(startClassString)
        mSocket.emit("start_class", startClassJSON)

    }

    /**
     * Carries isTutor, the current epoch milliseconds as text, a "mobile" platform tag and the own
     * connectionId; the ack is only logged.
     */
    fun joinSession(){
        val data = JoinSession(sessionID, LiveSessionActivity.isTutor, uniqueID, LiveSessionActivity.userName, "", System.currentTimeMillis().toString(), "mobile",connectionId)
        val joinString = gson.toJson(data).toString()
        val joinJSON = JSONObject(joinString)
        mSocket.emit("join_session", joinJSON, onJoinSessionResponse)
    }

    //Create Listeners
    private val onConnect = io.socket.emitter.Emitter.Listener { args ->
        handler = Handler(Looper.getMainLooper())

        // Keep-alive ping every 15 seconds
        handler?.postDelayed(object : Runnable {
            override fun run() {
                mSocket.emit("ping", "Pong")
                // Reposts itself, so it runs every 15 s until bindListeners removes the handler's
                // callbacks.
                handler?.postDelayed(this, 15000)
            }
        }, 15000)

            // fastJoin true delays join_session by 4000 ms; false sends it at once. The value is
            // read on each connect.
            var time = 4000L
            if (!fastJoin){
                time = 0L
            }
            handler?.postDelayed({
                joinSession()
            },time)

        if(!started){

            // Non-tutor: asks for the student list, then seeds studentIds with the literal id and
            // the own uniqueID and reports the set size with code 114; that size is 2 when the two
            // differ. toInt throws NumberFormatException for a non-numeric uniqueID.
            if(!LiveSessionActivity.isTutor){
                val emitData = SessionID(sessionID)
                val sessionString = gson.toJson(emitData).toString()

                val sessionJSON = JSONObject(sessionString)
                mSocket.emit("get_students", sessionJSON, onStudentsResponse)
                studentIds.add(221112)
                studentIds.add(uniqueID.toInt())

                LiveSessionViewModel.resultCallback?.invoke(studentIds.size,114,"",false)
            }else{
                // Tutor: asks for session details with name, orgId, auth token and an "android"
                // tag; the reply arrives as session_details and is handled by onSessionDetails.
                val getSessionEmitData = GetSessionDetails(LiveSessionActivity.userName, orgId, sessionID, LiveSessionActivity.authToken, "android")
                val sessionString = gson.toJson(getSessionEmitData).toString()

                val sessionJSON = JSONObject(sessionString)
                mSocket.emit("get_session_details", sessionJSON, onSessionDetailsResponse)
            }

            started = true
        }

    }

    var fastJoin = false


    /**
     * The ack callbacks in this class only log args[0], which throws if the server acks with no
     * arguments.
     */
    private val onJoinSessionResponse = io.socket.client.Ack { args ->
        Log.e("log", args[0].toString())
    }

    private val onSessionDetailsResponse = io.socket.client.Ack { args ->
        Log.e("log", args[0].toString())
    }

    private val onClassEnded = io.socket.emitter.Emitter.Listener { args ->
        val classEnded = gson.fromJson(args[0].toString(), ClassEnded::class.java)
        // Both outcomes report code -3. An expected end adds "tutor_exit" and true, an unexpected
        // one adds "" and false, and events for other sessions are ignored.
        if(classEnded.getSessionId() == sessionID && classEnded.getExpected())
         LiveSessionViewModel.resultCallback?.invoke(0,-3,"tutor_exit",true)
        else if(classEnded.getSessionId() == sessionID && !classEnded.getExpected())
         LiveSessionViewModel.resultCallback?.invoke(0,-3,"",false)
    }

    private val onClassStarted = io.socket.emitter.Emitter.Listener { args ->
        val classStarted = gson.fromJson(args[0].toString(), ClassStarted::class.java)
        activeStreamKey = classStarted.getStreamKey()
        if (classStarted.getSessionId() == sessionID) {
            // Flags are forwarded only when true, so an enabled video or audio state sends
            // nothing; chatDisabled is only ever posted true from here.
            if(classStarted.isVideoDisabled()) LiveSessionViewModel.resultCallback?.invoke(0,106,"",classStarted.isVideoDisabled())
            if(classStarted.isAudioDisabled()) LiveSessionViewModel.resultCallback?.invoke(0,108,"",classStarted.isAudioDisabled())
            if(classStarted.isChatDisabled()) chatDisabled.postValue(classStarted.isChatDisabled())
            cdnUrl = classStarted.getCdnUrl()
            this.classStarted.postValue(true)
        }
    }

    private val onSocketError = io.socket.emitter.Emitter.Listener { args ->
        val bundle= Bundle()
        bundle.putString("liveSessionID",sessionID)
        bundle.putString("methodName","onError()")
        bundle.putString("URL",ApiConstants.BASE_URL)
        bundle.putString("userType",LiveSessionActivity.userType.toString())
        bundle.putString("error",args[0].toString())
        // Connection errors go to analytics under "ChatManager_socket" with the error text.
        LiveSessionViewModel.analyticsCallback?.invoke("ChatManager_socket",bundle)
        Log.e("log", args[0].toString())
    }

    private val onPollCreated = io.socket.emitter.Emitter.Listener { args ->
        LiveSessionViewModel.resultCallback?.invoke(0,185,args[0].toString(),false)
    }

    private val onPollResults = io.socket.emitter.Emitter.Listener { args ->
        LiveSessionViewModel.resultCallback?.invoke(0,186 ,args[0].toString(),false)
    }

    private val onNewMessage = io.socket.emitter.Emitter.Listener { args ->
        val message = gson.fromJson(args[0].toString(), SendNewMessage::class.java)
        // Only other users' messages in this session are added, as type 91, and each one raises
        // unreadCount.
        if (message.getSessionId() == sessionID && message.getUser().getId()!=LiveSessionActivity.userId) {
            addMessage(Messages(message.getUser().getName(), message.getMessage(), message.getSent_at(), 91,LiveSessionActivity.userId.toString(), false))
            unreadCount++
            LiveSessionViewModel.resultCallback?.invoke(unreadCount, 101,"91",false)
        }
    }

    private val onSessionDetails = io.socket.emitter.Emitter.Listener { args ->
        val sessionDetails = gson.fromJson(args[0].toString(), SessionDetails::class.java)
        if (sessionDetails.getSessionId() == sessionID) {
            // Stream key, server URL and bitrate are joined with commas into one string for code
            // 184, so a comma inside any value would shift the fields when split.
            LiveSessionViewModel.resultCallback?.invoke(0, 184,sessionDetails.getStreamKey()+","+sessionDetails.getServerUrl()+","+sessionDetails.getBitrate(),false)

        }
    }
    /**
     * A set, so a repeated join counts once; its size is the count the non-tutor side reports.
     */
    private val studentIds = HashSet<Int>()
    private val onStudentsList = io.socket.emitter.Emitter.Listener { args ->
        val jsonArray = JSONArray(args[0].toString())

        // Tutor branch: every entry, even one from another session, is upserted into the
        // participant list, and the count is reported after each element. For example, with
        // participants [A] and array [A,B], A is removed and re-added (size 1), then B is appended
        // (size 2), giving two callbacks.
        if(LiveSessionActivity.isTutor){
            for (i in 0 until jsonArray.length()) {
                val student = jsonArray.getJSONObject(i)
                val userID = student.getString("userId")
                val studentName = student.getString("name")
                val studentSessionId = student.getString("sessionId")
                if (sessionID == studentSessionId) {
                    if (userID != uniqueID)
                        studentIds.add(userID.toInt())
                }

                val id = userID.toInt()
                val myStudent = RoomParticipants(studentName,"",R.drawable.fake_user_icon,true,false,153,1,id, false)

                // Linear search compares unique ids as strings; a match is removed so the fresh
                // entry replaces it at the end.
                var index = 0
                var otherStudent = -1
                for(stud in participantManager.participants){
                    if(stud.getUniqueID().toString()==userID) {
                        otherStudent=index
                        break;
                    }
                    index++
                }
                if(otherStudent!=-1){
                    participantManager.participants.removeAt(otherStudent)
                }
                participantManager.participants.add(myStudent)
                LiveSessionViewModel.resultCallback?.invoke(sessionManager.participants.size,114,"",false)
                participantManager.updateParticipantCount(participantManager.participants.size)
            }
        }else{
            // Non-tutor branch: only same-session ids other than the own one enter studentIds, but
            // the size is still reported once per element.
            for (i in 0 until jsonArray.length()) {
                val student = jsonArray.getJSONObject(i)
                val userID = student.getString("userId")
                val studentSessionId = student.getString("sessionId")
                if (sessionID == studentSessionId) {
                    if (userID != uniqueID)
                        studentIds.add(userID.toInt())
                }

                LiveSessionViewModel.resultCallback?.invoke(studentIds.size,114,"",false)
                participantManager.updateParticipantCount(studentIds.size)
            }
        }
    }

    private val onStudentsResponse = io.socket.client.Ack { args -> Log.e("log", args[0].toString()) }

    private val onChatMessages = io.socket.emitter.Emitter.Listener { args ->
        val jsonArray: JSONArray = JSONArray(args[0].toString())

        // History is split by sender: other users' rows become type 91 and own rows type 92. Both
        // raise unreadCount, so three messages add 3 and trigger three callbacks.
        for (i in 0 until jsonArray.length()) {
            val jObject: JSONObject = jsonArray.getJSONObject(i)

            val sendNewMessage: SendNewMessage =
                gson.fromJson(jObject.toString(), SendNewMessage::class.java)

            if (sendNewMessage.getSessionId() == sessionID && sendNewMessage.getUser().getId()!=LiveSessionActivity.userId) {


                addMessage(Messages(sendNewMessage.getUser().getName(), sendNewMessage.getMessage(), sendNewMessage.getSent_at(), 91,LiveSessionActivity.userId.toString(), false))
                unreadCount++
                LiveSessionViewModel.resultCallback?.invoke(unreadCount, 101,"91",false)

            }
            if(sendNewMessage.getSessionId() == sessionID && sendNewMessage.getUser().getId()==LiveSessionActivity.userId){
                addMessage(Messages(sendNewMessage.getUser().getName(), sendNewMessage.getMessage(), sendNewMessage.getSent_at(), 92,LiveSessionActivity.userId.toString(), false))
                unreadCount++
                LiveSessionViewModel.resultCallback?.invoke(unreadCount, 101,"92",false)
            }

        }
    }

    private val onJoinRoomResponse = io.socket.client.Ack { args -> Log.e("log", args[0].toString()) }

    private val onMessageSent = io.socket.client.Ack { args -> Log.e("log", args[0].toString()) }

    private val onStudentJoined = io.socket.emitter.Emitter.Listener { args ->
        Log.e("onParticipantJoin",args.size.toString())
        val joinSession = gson.fromJson(args[0].toString(), JoinSession::class.java)
        var index = 0
        if (joinSession.getSessionId() == sessionID) {
            // The own join is ignored.
            if(joinSession.getUid()!=uniqueID){
                if(LiveSessionActivity.isTutor) {
                    // The flag is 1 when the joiner is not a tutor, else 0. Unlike onStudentsList,
                    // the joiner's connection id is stored here.
                    val isStudent = if (!joinSession.isTutor()) 1 else 0
                    val myStudent = RoomParticipants(joinSession.getName(),joinSession.getConnectionID(), R.drawable.fake_user_icon,true,false,153, isStudent, joinSession.getUid().toInt(), false)
                   var otherStudent = -1
                   for(stud in participantManager.participants){
                       if(stud.getUniqueID().toString()==joinSession.getUid()) {
                           otherStudent=index
                           break;
                       }
                        index++
                    }
                    if(otherStudent!=-1){
                        participantManager.participants.removeAt(otherStudent)
                    }
                    participantManager.participants.add(myStudent)

                    LiveSessionViewModel.resultCallback?.invoke(sessionManager.participants.size, 114, "", false)
                    participantManager.updateParticipantCount(participantManager.participants.size)
                }else{
                    studentIds.add(joinSession.getUid().toInt())
                    // Incremented even when the set already held the id.
                    studentCount++
                    LiveSessionViewModel.resultCallback?.invoke(studentIds.size, 114,"",false)
                    participantManager.updateParticipantCount(studentIds.size)
                }
            }
        }
    }

    private val studentEventsListener = io.socket.emitter.Emitter.Listener { args ->
        val ts = TimestampUtil.getCurrentTimestampStringFormat().toString()
        val t = ts.split(" ")[1]
        // The branches below are tried in order, the first match wins, and every branch requires
        // the session to match.
        val event = gson.fromJson(args[0].toString(), Events::class.java)
        // Event 154 is forwarded as code 181 only on the tutor side and only from other
        // connections.
        if(event.getSessionId()==sessionID && event.getConnectionID()!=connectionId && event.getEventType()==154 && LiveSessionActivity.isTutor )
            LiveSessionViewModel.resultCallback?.invoke(0, 181,event.getEvent(),event.isAllowed())
        else if(event.getSessionId()==sessionID && event.getUserId()!=uniqueID && event.getEventType()==155){
            // Another participant disconnected
            if(LiveSessionActivity.isTutor) {
                // The participant is found by the userId parsed as an int (NumberFormatException
                // if non-numeric) and removed if present; the report carries that userId text.
                var index = -1
                var i = 0
                for (stud in participantManager.participants) {
                    if (stud.getUniqueID() == Integer.parseInt(event.getUserId())) {
                        index = i
                        break
                    }
                    i++
                }
                if (index >= 0)
                    participantManager.participants.removeAt(index)


                val size = participantManager.participants.size

                LiveSessionViewModel.resultCallback?.invoke(size, 114, event.getUserId(), false)
                participantManager.updateParticipantCount(participantManager.participants.size)
            }else{
                // Removing an id that is not in the set leaves the reported size unchanged.
                studentCount--
                studentIds.remove(Integer.parseInt(event.getUserId()))
                LiveSessionViewModel.resultCallback?.invoke(studentIds.size, 114,"",false)
                participantManager.updateParticipantCount(studentIds.size)
            }
        }
        else if(event.getSessionId()==sessionID && event.getConnectionID() == tutorConnectionId){
            // Any same-session event from tutorConnectionId stops at this branch. Code 115 is sent
            // only when the connection is also the own one and userType is 0; otherwise the event
            // has no effect.
            if(event.getEventType()==102 && event.getConnectionID()==connectionId && event.getUserType()==0)
                LiveSessionViewModel.resultCallback?.invoke(0, 115, event.getEvent(),event.isAllowed())
        }else if (event.getSessionId() == sessionID) {
            // Event 108 applies only when the local userType is 1.
            if(event.getEventType()==108  && LiveSessionActivity.userType == 1 )
                LiveSessionViewModel.resultCallback?.invoke(0, 108, "",event.isAllowed())
            else if(event.getEventType()==106 && event.getUserType()==0 )
                LiveSessionViewModel.resultCallback?.invoke(0, 106, "",event.isAllowed())
            else if (event.getEventType() == 93 && LiveSessionActivity.userType == 0){
                // For a local userType of 0, a row is appended only on a raise. indexMap and
                // unreadCount update either way. Example: with 4 rows, a raise from X appends the
                // row at index 4 and maps X to 5, the size after appending.
                val sendNewMessage = Messages(event.getName(), ClassplusApplication.context.getString(R.string.raised_hand), "", 93,event.getConnectionID(),false)
                if(event.isAllowed())
                    addMessage(sendNewMessage)
                indexMap.put(event.getConnectionID(),messageList().size)
                unreadCount++
                LiveSessionViewModel.resultCallback?.invoke(unreadCount, 101,"93,"+event.getConnectionID(),event.isAllowed())
            }
            else if(event.getEventType()==102 && event.getConnectionID()==connectionId && event.getUserType()==0){
                // A 102 aimed at this connection passes the sender's eventType text on as code
                // 102.
                LiveSessionViewModel.resultCallback?.invoke(0, 102,event.getEvent(),event.isAllowed())
            }
            else if(event.getEventType()==102 && event.getConnectionID()!=connectionId && event.getUserType()==0){
                // A 102 for another connection becomes code 109 with that connection id and the
                // allowed flag inverted.
                LiveSessionViewModel.resultCallback?.invoke(0, 109,event.getConnectionID(),!event.isAllowed())
            }
            else if (event.getEventType() == 98 && LiveSessionActivity.userType == 1) {
                // Event 98 for userType 1 sets chatDisabled to the opposite of allowed and adds a
                // type-98 notice row stamped with t.
                chatDisabled.postValue(!event.isAllowed())
                var text = if(!event.isAllowed()) ClassplusApplication.context.getString(R.string.chat_disabled) else ClassplusApplication.context.getString(R.string.chat_enabled)
                val sendNewMessage = Messages("", text, t, 98,"",event.isAllowed())
                addMessage(sendNewMessage)
            }
        }



    }

    fun addMessage(message: Messages){
        // Appends to whichever list is current; callers include socket threads and sendMessage's
        // caller.
        messages.add(message)
        messageUpdates.postValue(true)
    }

    // The members the session's view model calls, under the names it uses.
    var connected = false
        /**
         * Changed only through setConnected; the socket callbacks in this class do not touch it.
         */
        private set
    /** The row last taken out of the chat (a hand lowered), for the chat list to drop. */
    var removedIndex = -1
        private set
    /**
     * Returns the live list object, not a copy.
     */
    val alChats: ArrayList<Messages> get() = messages

    fun connect() = initSocketConnection()

    /**
     * Same teardown as bindListeners: cancels the handler work, disconnects and unregisters the
     * listeners.
     */
    fun disconnect() = bindListeners()

    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    /**
     * The messageUpdates property already produces a JVM getter named getMessageUpdates, so this
     * function needs another JVM name to avoid a clash; the same applies to the next three
     * members.
     */
    @JvmName("messageUpdatesData")
    fun getMessageUpdates(): MutableLiveData<Boolean> = messageUpdates

    @JvmName("messagesList")
    fun getMessages(): ArrayList<Messages> = messages

    @JvmName("ownConnectionId")
    fun getConnectionId(): String = connectionId

    @JvmName("resetUnreadCount")
    fun setUnreadCount(count: Int) {
        unreadCount = count
    }

    fun setChatList(list: ArrayList<Messages>) {
        // From here on, addMessage appends to the caller's list.
        messages = list
    }

    fun notifyMessageRemoved(index: Int) {
        // Only records the index; the message list itself is left unchanged.
        removedIndex = index
    }

    /** Chat on or off for this side of the session. */
    fun setChatEnabled(enabled: Boolean) {
        chatDisabled.postValue(!enabled)
    }

    /** Lets a participant in (unmuted) or puts them back, through a 102 update for their connection. */
    fun updateParticipantStatus(connectionID: String, disconnected: Boolean, actionId: Int) =
        sendStudentUpdate(connectionID, !disconnected, actionId)

    /** Tells the room whether this connection's audio is on (event 106). */
    fun sendAudioStatus(connectionID: String?, enabled: Boolean) {
        // Falls back to the own connectionId when none is given.
        val audio = Events(uniqueID, sessionID, "", 106, enabled, LiveSessionActivity.userType, LiveSessionActivity.userName, connectionID ?: connectionId)
        mSocket.emit("student_events", JSONObject(gson.toJson(audio)))
    }

    companion object{
        /**
         * Shared by every instance and never cleared in this class. It maps a raised-hand
         * connection id to the list size just after that event.
         */
        var indexMap = LinkedHashMap<String,Int>()
            private set
    }
}
