package app.data.network.env

/** Tells the screen to restart the app after the user was removed, and why. */
class RestartState(val restart: Boolean, val purpose: String)
