package app.chat.participants

import android.os.Bundle

/** The presenter of a group conversation's participants. */
interface GroupParticipantsContract<V : ParticipantsView> {
    fun isLoading(): Boolean
    fun hasMoreData(): Boolean
    /**
     * The presenter holds the loading flag and the view sets it through setLoading, so both sides
     * read the same value.
     */
    fun setLoading(loading: Boolean)
    fun createGroup(conversationType: Int, conversaionName: String, list: ArrayList<Int>)
    fun updateGroupName(conversationId: String, name: String)
    fun switchReplyStatus(conversationId: String, participantId: Int, replyStatus: Int)
    fun removeParticipant(conversationId: String, participantId: Int)
    /**
     * search and scrollToTop go with every load.
     */
    fun loadParticipants(scrollToTop: Boolean, conversationId: String, search: String)
    fun handleApiResult(bundle: Bundle?, apiTag: String?)

    /** Whether a new conversation says where it was started from; the app sets no source. */
    fun isConversationSourceRequired(): Boolean = false
}
