package app.chat.broadcast

import app.ui.fragment.PermissionCallbacks

/** A screen that sends a broadcast message. */
interface BroadcastView : PermissionCallbacks {
    /**
     * Called once the broadcast has gone out; permission results come through PermissionCallbacks.
     */
    fun onBroadcastSent()
}
