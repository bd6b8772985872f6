package app.core.client.ui.live.events

import app.core.client.ui.live.model.ChatMessage
import app.core.client.ui.live.model.ChatUser

/** What the live-class chat tells its screens, on the chat's bus. */
open class ChatEvent

/** These participants joined; the room looks up their details. */
class ParticipantsAdded(val participantIds: List<String>) : ChatEvent()

/** The room's participant list is stale and is fetched again. */
class ReloadRoom : ChatEvent()

/**
 * ParticipantJoined, ParticipantUpdated and ParticipantLeft carry no data; a subscriber learns
 * only that the change happened.
 */
class ParticipantJoined : ChatEvent()

class ParticipantUpdated : ChatEvent()

class ParticipantLeft : ChatEvent()

/** The chat connection changed to [state]. */
class ConnectionStateEvent(val state: String) : ChatEvent()

/** A chat message from another member. */
class MessageEvent(val message: ChatMessage) : ChatEvent()

/** [user] joined the chat, or left it. */
class UserPresenceEvent(val user: ChatUser, val isJoined: Boolean) : ChatEvent()
