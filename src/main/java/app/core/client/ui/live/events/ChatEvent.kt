package app.core.client.ui.live.events

/** What the live-class chat tells its screens, on the chat's bus. */
open class ChatEvent

/** These participants joined; the room looks up their details. */
class ParticipantsAdded(val participantIds: List<String>) : ChatEvent()

/** The room's participant list is stale and is fetched again. */
class ReloadRoom : ChatEvent()

class ParticipantJoined : ChatEvent()

class ParticipantUpdated : ChatEvent()

class ParticipantLeft : ChatEvent()

/** The chat connection changed to [state]. */
class ConnectionStateEvent(val state: String) : ChatEvent()
