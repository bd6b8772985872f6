/*
 * Holds the single live-class chat session, reached through the companion's accessors. join
 * creates the Agora RTM channel, tracks the connection state, and turns incoming messages and
 * member joins or leaves into ChatEvents on eventBus. Received messages build up in messages until
 * leave clears them, together with the participant cache. reloadParticipants asks the channel for
 * its member ids and posts them on the bus.
 */
package app.core.client.ui.live

import androidx.lifecycle.MutableLiveData
import app.bus.RxBus
import app.core.client.ui.live.events.ChatEvent
import app.core.client.ui.live.events.ConnectionStateEvent
import app.core.client.ui.live.events.MessageEvent
import app.core.client.ui.live.events.ParticipantsAdded
import app.core.client.ui.live.events.UserPresenceEvent
import app.core.client.ui.live.model.ChatMessage
import app.core.client.ui.live.model.ChatUser
import app.core.client.ui.live.rtm.RtmManager
import app.deeplink.ErrorLogger
import co.classplus.app.data.model.base.StudentBaseModel
import com.google.gson.Gson
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmMessage

/**
 * The live class's chat over Agora RTM as its tabs see it: the joined channel, the history, the
 * connection state, the participants' details and the bus of chat events.
 */
class AppContext {
    /**
     * Non-null only between join and leave. leave and reloadParticipants check it to tell whether
     * a channel has been joined.
     */
    var rtmManager: RtmManager? = null
    /**
     * Set by join. Reading it before any join throws.
     */
    lateinit var rtmChannel: RtmChannel
    var isHost = false
    var userId: String = ""
    var userName: String? = null
    var userImage: String? = null
    /**
     * Moves to CONNECTING, then to CONNECTED or ABORTED, and back to DISCONNECTED on leave. Only
     * changeConnectionState writes it.
     */
    var connectionState = "DISCONNECTED"
        private set
    /** Whether a student may chat (true) or the tutor turned chat off (false). */
    val chatState = MutableLiveData<Boolean>()
    /**
     * Every message received since join, in arrival order.
     */
    val messages: MutableList<ChatMessage> = ArrayList()
    val eventBus = RxBus<ChatEvent>()
    /**
     * Maps a member's user id to their details, and presence reads names from it.
     * participantCache() returns the map itself, so other code can fill it.
     */
    private val participantCache = HashMap<String, StudentBaseModel>()

    fun userId(): Any = userId
    fun userName(): String? = userName
    fun userImage(): String? = userImage
    fun eventBus(): RxBus<ChatEvent> = eventBus
    fun participantCache(): HashMap<String, StudentBaseModel> = participantCache

    /** Joins [channelId] as [client]'s user; members' messages and comings and goings go to the bus. */
    fun join(client: RtmClient, channelId: String) {
        rtmManager = RtmManager(client)
        rtmChannel = client.createChannel(channelId, object : RtmChannelListener {
            override fun onMessageReceived(message: RtmMessage, fromMember: RtmChannelMember) {
                // A message with no text, or whose JSON parses to null, is dropped without posting
                // an event.
                val chat = Gson().fromJson(message.text ?: return, ChatMessage::class.java) ?: return
                messages.add(chat)
                eventBus.post(MessageEvent(chat))
            }

            override fun onMemberJoined(member: RtmChannelMember) = presence(member, true)

            override fun onMemberLeft(member: RtmChannelMember) = presence(member, false)
        })
        // Posted before the join request, so subscribers see CONNECTING before the outcome.
        changeConnectionState("CONNECTING")
        rtmChannel.join(object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) = changeConnectionState("CONNECTED")
            override fun onFailure(errorInfo: ErrorInfo) = changeConnectionState("ABORTED")
        })
    }

    fun leave() {
        if (rtmManager == null) return
        // The channel is left without a callback, and the local state is reset at once.
        rtmChannel.leave(null)
        rtmManager = null
        messages.clear()
        participantCache.clear()
        changeConnectionState("DISCONNECTED")
    }

    private fun presence(member: RtmChannelMember, joined: Boolean) {
        val user = ChatUser()
        user.userId = member.userId
        // A member not in the cache is shown by id. For example, an unknown member "42" gets the
        // name "42".
        user.name = participantCache[member.userId]?.name ?: member.userId
        eventBus.post(UserPresenceEvent(user, joined))
        // Each join or leave also triggers a refresh of the member list.
        reloadParticipants()
    }

    private fun changeConnectionState(state: String) {
        connectionState = state
        eventBus.post(ConnectionStateEvent(state))
    }

    /** Asks the channel for its members; they come as [ParticipantsAdded]. */
    fun reloadParticipants() {
        if (rtmManager == null) return
        rtmChannel.getMembers(object : ResultCallback<List<RtmChannelMember>> {
            override fun onSuccess(responseInfo: List<RtmChannelMember>?) =
                eventBus.post(ParticipantsAdded(responseInfo.orEmpty().map { it.userId }))
            override fun onFailure(errorInfo: ErrorInfo) = ErrorLogger.report(Exception(errorInfo.errorDescription))
        })
    }

    fun logRtmFailure(channel: String?, userId: String?, action: String, text: String?, code: Int, description: String?) =
        ErrorLogger.report(Exception("RTM $action failed in $channel for $userId ($code: $description): $text"))

    companion object {
        // Created when the companion loads. getInstance, instance and chatManager all return this
        // same object.
        private val current = AppContext()

        fun getInstance(): AppContext = current

        @JvmStatic
        fun instance(): AppContext = current

        @JvmStatic
        fun chatManager(): AppContext = current
    }
}
