package app.deeplink.event

/** A value handed to a screen once: [pending] tells whether it still waits to be handled. */
class LiveEvent<T>(var pending: Boolean, val data: T?)
