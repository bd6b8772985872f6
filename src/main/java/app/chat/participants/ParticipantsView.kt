/*
 * Callbacks the participants presenter uses to show a loaded page, trigger a reload after changes,
 * and report a renamed or newly created group.
 */
package app.chat.participants

import app.ui.fragment.PermissionCallbacks
import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel

interface ParticipantsView : PermissionCallbacks {
    fun showParticipants(response: ParticipantsResponseModel, scrollToTop: Boolean, participants: ArrayList<ChatUser>)
    fun refreshParticipants()
    fun onGroupNameUpdated(groupName: String)
    fun onConversationCreated(conversationId: String)
}
