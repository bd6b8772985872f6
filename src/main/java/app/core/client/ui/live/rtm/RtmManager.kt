package app.core.client.ui.live.rtm

import io.agora.rtm.RtmClient

/** The signed-in user's Agora RTM client. */
class RtmManager(val rtmClient: RtmClient)
