/*
 * Declares a broadcast screen's presenter. It has helpers that read an attachment's extension,
 * file name and blur URL, and one call that sends a message to chosen courses, batches and users.
 */
package app.chat.broadcast

import co.classplus.app.data.model.chat.Message
import co.classplus.app.data.model.chatV2.ChatUser

/** The presenter that sends a broadcast message. */
interface BroadcastContract<V : BroadcastView> {
    fun getMessageTitle(): String?
    fun getItemCount(): Int
    fun getFileExtension(attachment: String): String
    fun getFileNameFromUrl(attachment: String): String
    fun getBlurUrl(fileUrl: String): String
    fun sendBroadcast(courseIds: ArrayList<Int>, batchIds: ArrayList<Int>,
                      userIds: ArrayList<Int>, appDownloadsIds: ArrayList<Int>,
                      selectedList: ArrayList<ChatUser>, unselectedList: ArrayList<ChatUser>,
                      isAllSelected: Boolean, message: Message, attachmentType: String)
}
