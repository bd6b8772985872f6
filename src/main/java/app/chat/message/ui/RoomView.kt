/*
 * View contract that receives a session id plus permission callbacks.
 */
package app.chat.message.ui

import app.ui.fragment.PermissionCallbacks

interface RoomView : PermissionCallbacks {
    fun showSessionId(sessionId: String)
}
