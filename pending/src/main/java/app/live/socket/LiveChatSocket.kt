package app.live.socket

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.live.manager.RoomParticipantsManager
import app.livesession.viewmodel.LiveSessionViewModel
import app.ui.sound.ApiConstants
import app.ui.sound.TimestampUtil
import c.r.t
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
import f.m.d.f_2
import j.e.b.e_2
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ThreadLocalRandom

@SuppressLint("All")
class LiveChatSocket(private var sessionID: String,
                     private var uniqueID: String,
                     private var streamKey: String,
                     private var sessionManager: RoomParticipantsManager,
                     private var orgId: String) {

    private lateinit var mSocket: e_2
    var unreadCount: Int = 0
    var joinCount: Int = 0
    private var userRole: String = "Tutor"
    var handler:Handler?=null
    var started:Boolean=false

     val gson = f_2()

    var messages = ArrayList<Messages>()

    val messageUpdates = t<Boolean>()

    val chatDisabled = t<Boolean>()
    val classStarted = t<Boolean>()

    var cdnUrl: String = ""

    var activeStreamKey = ""

    private var studentCount = 2
    private var participantManager = sessionManager

    fun bindListeners(){
        handler?.removeCallbacksAndMessages(null)
        if (this::mSocket.isInitialized) {
            mSocket.A()
            // Remove all listeners registered on connection

            mSocket.d("connect", onConnect)

            mSocket.d("connect_error", onSocketError)

            mSocket.d("update_chat", onNewMessage)

            if (!LiveSessionActivity.isTutor){
                mSocket.d("class_started", onClassStarted)

                mSocket.d("class_ended", onClassEnded)

                mSocket.d("poll_created", onPollCreated)

                mSocket.d("poll_results", onPollResults)
            }

            mSocket.d("student_joined", onStudentJoined)

            mSocket.d("session_students", onStudentsList)

            mSocket.d("chat_msgs", onChatMessages)


            mSocket.d("session_details", onSessionDetails)

            mSocket.d("student_events", studentEventsListener)
        }
    }

    fun endClass(){
        val endClass = EndClass(sessionID, activeStreamKey)
        val endClassString = gson.t(endClass).toString()
        val endClassJSON = JSONObject(endClassString)
        mSocket.a("end_class", endClassJSON)

    }

    fun sendDisconnected() {

        val events = Events(uniqueID, sessionID, "DISCONNECTED", 155, false,LiveSessionActivity.userType,LiveSessionActivity.userName,connectionId)
        val eventsString = gson.t(events)
        val eventsJSON = JSONObject(eventsString)

        mSocket.a("student_events", eventsJSON)
    }

    fun sendRaiseHand(connectionID:String,add: Boolean) {
        val events = Events(uniqueID, sessionID, "", 93, add,LiveSessionActivity.userType,LiveSessionActivity.userName,connectionID)
        val eventsString = gson.t(events).toString()
        val eventsJSON = JSONObject(eventsString)

        mSocket.a("student_events", eventsJSON)
    }

    fun messageList(): ArrayList<Messages>{
        return messages
    }

    var connectionId: String = "-412312412312"
        private set
    private var tutorConnectionId: String = "-412312412312"

    fun joinRoom() {
        mSocket.a("join_room", JSONObject(gson.t(JoinRoom(sessionID)).toString()), onJoinRoomResponse)
    }

     fun sendStudentEvent(allowed: Boolean, eventMessage: Int,participantMessage: String){
        val allow = Events(uniqueID, sessionID, participantMessage, eventMessage, allowed,LiveSessionActivity.userType,LiveSessionActivity.userName,connectionId)
        val allowString = gson.t(allow).toString()
        val allowJSON = JSONObject(allowString)
        mSocket.a("student_events", allowJSON)
    }

     fun sendMessage(message: String) {
         val time = TimestampUtil.getCurrentTimestampStringFormat().toString()
         val t = time.split(" ")[1]

        val student = SendNewMessage(uniqueID, sessionID, message,
            User(LiveSessionActivity.userId, LiveSessionActivity.userName, ""),
                t,connectionId)
        val studentString = gson.t(student).toString()

        val studentJSON = JSONObject(studentString)
        mSocket.a("send_msg", studentJSON, onMessageSent)
        addMessage(Messages(LiveSessionActivity.userName, message, t, 92,connectionId,false))
    }

    fun sendStudentUpdate(connectionID: String, param: Boolean, eventType: Int) {
        val time = TimestampUtil.getCurrentTimestampStringFormat().toString()
        val t = time.split(" ")[1]

        val update = Events(uniqueID, sessionID, eventType.toString(), 102, param,LiveSessionActivity.userType,LiveSessionActivity.userName,connectionID)

        val updateString = gson.t(update).toString()
        val updateJSON = JSONObject(updateString)
        mSocket.a("student_events", updateJSON)
    }

    fun initSocketConnection() {
        connectionId = "${ThreadLocalRandom.current().nextLong(1000000000000L, 10000000000000L)}"
       try {
            val options = j.e.b.b_2.a()
           options.d = true
           options.m = arrayOf("websocket")
            mSocket = j.e.b.b_2.a(ApiConstants.SOCKET_URL,options)
        } catch (e: Exception) {
            e.printStackTrace()

            val bundle= Bundle()
            bundle.putString("liveSessionID",sessionID)
            bundle.putString("methodName","initSocketConnection()")
            bundle.putString("URL",ApiConstants.BASE_URL)
            bundle.putString("userType",LiveSessionActivity.userType.toString())
            bundle.putString("error",e.toString())
            LiveSessionViewModel.analyticsCallback?.invoke("try_catch",bundle)
            Log.d("fail", "Failed to connect")
        }
       if(LiveSessionActivity.isTutor)
       bindStudentListeners()
       else
       bindTutorListeners()
       mSocket.y()
    }

    fun bindTutorListeners() {
        mSocket.e("connect", onConnect)
        mSocket.e("connect_error", onSocketError)
        mSocket.e("update_chat", onNewMessage)
        mSocket.e("class_started", onClassStarted)
        mSocket.e("class_ended", onClassEnded)
        mSocket.e("student_events", studentEventsListener)
        mSocket.e("poll_created", onPollCreated)
        mSocket.e("poll_results", onPollResults)
        mSocket.e("student_joined", onStudentJoined)
        mSocket.e("session_students", onStudentsList)
        mSocket.e("chat_msgs", onChatMessages)
    }

    fun bindStudentListeners() {
        mSocket.e("connect", onConnect)
        mSocket.e("connect_error", onSocketError)
        mSocket.e("update_chat", onNewMessage)
        mSocket.e("student_events", studentEventsListener)
        mSocket.e("student_joined", onStudentJoined)
        mSocket.e("session_students", onStudentsList)
        mSocket.e("session_details", onSessionDetails)
        mSocket.e("chat_msgs", onChatMessages)
    }

    fun startClass(){
        val startClass = StartClass(sessionID, activeStreamKey)
        val startClassString = gson.t(startClass).toString()
        val startClassJSON = JSONObject(startClassString)
        mSocket.a("start_class", startClassJSON)

    }

    fun joinSession(){
        val data = JoinSession(sessionID, LiveSessionActivity.isTutor, uniqueID, LiveSessionActivity.userName, "", System.currentTimeMillis().toString(), "mobile",connectionId)
        val joinString = gson.t(data).toString()
        val joinJSON = JSONObject(joinString)
        mSocket.a("join_session", joinJSON, onJoinSessionResponse)
    }

    //Create Listeners
    private val onConnect = j.e.c.a.a_2 { args ->
        handler = Handler(Looper.getMainLooper())

        // Keep-alive ping every 15 seconds
        handler?.postDelayed(object : Runnable {
            override fun run() {
                mSocket.a("ping", "Pong")
                handler?.postDelayed(this, 15000)
            }
        }, 15000)

            var time = 4000L
            if (!fastJoin){
                time = 0L
            }
            handler?.postDelayed({
                joinSession()
            },time)

        if(!started){

            if(!LiveSessionActivity.isTutor){
                val emitData = SessionID(sessionID)
                val sessionString = gson.t(emitData).toString()

                val sessionJSON = JSONObject(sessionString)
                mSocket.a("get_students", sessionJSON, onStudentsResponse)
                studentIds.add(221112)
                studentIds.add(uniqueID.toInt())

                LiveSessionViewModel.resultCallback?.invoke(studentIds.size,114,"",false)
            }else{
                val getSessionEmitData = GetSessionDetails(LiveSessionActivity.userName, orgId, sessionID, LiveSessionActivity.authToken, "android")
                val sessionString = gson.t(getSessionEmitData).toString()

                val sessionJSON = JSONObject(sessionString)
                mSocket.a("get_session_details", sessionJSON, onSessionDetailsResponse)
            }

            started = true
        }

    }

    var fastJoin = false


    private val onJoinSessionResponse = j.e.b.a { args ->
        Log.e("log", args[0].toString())
    }

    private val onSessionDetailsResponse = j.e.b.a { args ->
        Log.e("log", args[0].toString())
    }

    private val onClassEnded = j.e.c.a.a_2 { args ->
        val classEnded = gson.k(args[0].toString(), ClassEnded::class.java)
        if(classEnded.getSessionId() == sessionID && classEnded.getExpected())
         LiveSessionViewModel.resultCallback?.invoke(0,-3,"tutor_exit",true)
        else if(classEnded.getSessionId() == sessionID && !classEnded.getExpected())
         LiveSessionViewModel.resultCallback?.invoke(0,-3,"",false)
    }

    private val onClassStarted = j.e.c.a.a_2 { args ->
        val classStarted = gson.k(args[0].toString(), ClassStarted::class.java)
        activeStreamKey = classStarted.getStreamKey()
        if (classStarted.getSessionId() == sessionID) {
            if(classStarted.isVideoDisabled()) LiveSessionViewModel.resultCallback?.invoke(0,106,"",classStarted.isVideoDisabled())
            if(classStarted.isAudioDisabled()) LiveSessionViewModel.resultCallback?.invoke(0,108,"",classStarted.isAudioDisabled())
            if(classStarted.isChatDisabled()) chatDisabled.l(classStarted.isChatDisabled())
            cdnUrl = classStarted.getCdnUrl()
            this.classStarted.l(true)
        }
    }

    private val onSocketError = j.e.c.a.a_2 { args ->
        val bundle= Bundle()
        bundle.putString("liveSessionID",sessionID)
        bundle.putString("methodName","onError()")
        bundle.putString("URL",ApiConstants.BASE_URL)
        bundle.putString("userType",LiveSessionActivity.userType.toString())
        bundle.putString("error",args[0].toString())
        LiveSessionViewModel.analyticsCallback?.invoke("ChatManager_socket",bundle)
        Log.e("log", args[0].toString())
    }

    private val onPollCreated = j.e.c.a.a_2 { args ->
        LiveSessionViewModel.resultCallback?.invoke(0,185,args[0].toString(),false)
    }

    private val onPollResults = j.e.c.a.a_2 { args ->
        LiveSessionViewModel.resultCallback?.invoke(0,186 ,args[0].toString(),false)
    }

    private val onNewMessage = j.e.c.a.a_2 { args ->
        val message = gson.k(args[0].toString(), SendNewMessage::class.java)
        if (message.getSessionId() == sessionID && message.getUser().getId()!=LiveSessionActivity.userId) {
            addMessage(Messages(message.getUser().getName(), message.getMessage(), message.getSent_at(), 91,LiveSessionActivity.userId.toString(), false))
            unreadCount++
            LiveSessionViewModel.resultCallback?.invoke(unreadCount, 101,"91",false)
        }
    }

    private val onSessionDetails = j.e.c.a.a_2 { args ->
        val sessionDetails = gson.k(args[0].toString(), SessionDetails::class.java)
        if (sessionDetails.getSessionId() == sessionID) {
            LiveSessionViewModel.resultCallback?.invoke(0, 184,sessionDetails.getStreamKey()+","+sessionDetails.getServerUrl()+","+sessionDetails.getBitrate(),false)

        }
    }
    private val studentIds = HashSet<Int>()
    private val onStudentsList = j.e.c.a.a_2 { args ->
        val jsonArray = JSONArray(args[0].toString())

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

    private val onStudentsResponse = j.e.b.a { args -> Log.e("log", args[0].toString()) }

    private val onChatMessages = j.e.c.a.a_2 { args ->
        val jsonArray: JSONArray = JSONArray(args[0].toString())

        for (i in 0 until jsonArray.length()) {
            val jObject: JSONObject = jsonArray.getJSONObject(i)

            val sendNewMessage: SendNewMessage =
                gson.k(jObject.toString(), SendNewMessage::class.java)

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

    private val onJoinRoomResponse = j.e.b.a { args -> Log.e("log", args[0].toString()) }

    private val onMessageSent = j.e.b.a { args -> Log.e("log", args[0].toString()) }

    private val onStudentJoined = j.e.c.a.a_2 { args ->
        Log.e("onParticipantJoin",args.size.toString())
        val joinSession = gson.k(args[0].toString(), JoinSession::class.java)
        var index = 0
        if (joinSession.getSessionId() == sessionID) {
            if(joinSession.getUid()!=uniqueID){
                if(LiveSessionActivity.isTutor) {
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
                    studentCount++
                    LiveSessionViewModel.resultCallback?.invoke(studentIds.size, 114,"",false)
                    participantManager.updateParticipantCount(studentIds.size)
                }
            }
        }
    }

    private val studentEventsListener = j.e.c.a.a_2 { args ->
        val ts = TimestampUtil.getCurrentTimestampStringFormat().toString()
        val t = ts.split(" ")[1]
        val event = gson.k(args[0].toString(), Events::class.java)
        if(event.getSessionId()==sessionID && event.getConnectionID()!=connectionId && event.getEventType()==154 && LiveSessionActivity.isTutor )
            LiveSessionViewModel.resultCallback?.invoke(0, 181,event.getEvent(),event.isAllowed())
        else if(event.getSessionId()==sessionID && event.getUserId()!=uniqueID && event.getEventType()==155){
            // Another participant disconnected
            if(LiveSessionActivity.isTutor) {
                var index = -1
                var i = 0
                for (stud in participantManager.participants) {
                    if (stud.getUniqueID() == Integer.parseInt(event.getUserId())) {
                        index = i
                        break
                    }
                    i++
                }
                if (index > 0)
                    participantManager.participants.removeAt(index)


                val size = participantManager.participants.size

                LiveSessionViewModel.resultCallback?.invoke(size, 114, event.getUserId(), false)
                participantManager.updateParticipantCount(participantManager.participants.size)
            }else{
                studentCount--
                studentIds.remove(Integer.parseInt(event.getUserId()))
                LiveSessionViewModel.resultCallback?.invoke(studentIds.size, 114,"",false)
                participantManager.updateParticipantCount(studentIds.size)
            }
        }
        else if(event.getSessionId()==sessionID && event.getConnectionID() == tutorConnectionId){
            if(event.getEventType()==102 && event.getConnectionID()==connectionId && event.getUserType()==0)
                LiveSessionViewModel.resultCallback?.invoke(0, 115, event.getEvent(),event.isAllowed())
        }else if (event.getSessionId() == sessionID) {
            if(event.getEventType()==108  && LiveSessionActivity.userType == 1 )
                LiveSessionViewModel.resultCallback?.invoke(0, 108, "",event.isAllowed())
            else if(event.getEventType()==106 && event.getUserType()==0 )
                LiveSessionViewModel.resultCallback?.invoke(0, 106, "",event.isAllowed())
            else if (event.getEventType() == 93 && LiveSessionActivity.userType == 0){
                val sendNewMessage = Messages(event.getName(), ClassplusApplication.context.getString(R.string.raised_hand), "", 93,event.getConnectionID(),false)
                if(event.isAllowed())
                    addMessage(sendNewMessage)
                indexMap.put(event.getConnectionID(),messageList().size)
                unreadCount++
                LiveSessionViewModel.resultCallback?.invoke(unreadCount, 101,"93,"+event.getConnectionID(),event.isAllowed())
            }
            else if(event.getEventType()==102 && event.getConnectionID()==connectionId && event.getUserType()==0){
                LiveSessionViewModel.resultCallback?.invoke(0, 102,event.getEvent(),event.isAllowed())
            }
            else if(event.getEventType()==102 && event.getConnectionID()!=connectionId && event.getUserType()==0){
                LiveSessionViewModel.resultCallback?.invoke(0, 109,event.getConnectionID(),!event.isAllowed())
            }
            else if (event.getEventType() == 98 && LiveSessionActivity.userType == 1) {
                chatDisabled.l(!event.isAllowed())
                var text = if(!event.isAllowed()) ClassplusApplication.context.getString(R.string.chat_disabled) else ClassplusApplication.context.getString(R.string.chat_enabled)
                val sendNewMessage = Messages("", text, t, 98,"",event.isAllowed())
                addMessage(sendNewMessage)
            }
        }



    }

    fun addMessage(message: Messages){
        messages.add(message)
        messageUpdates.l(true)
    }

    companion object{
        var indexMap = LinkedHashMap<String,Int>()
            private set
    }
}
