package app.deeplink.events

import app.deeplink.AppConstants

/** Posted on the app's bus to pause or stop the inline players; PLAYER_ACTION says the player at [position] starts. */
class PlayerActionEvent(val action: AppConstants.PlayerAction, val position: Int? = null)
