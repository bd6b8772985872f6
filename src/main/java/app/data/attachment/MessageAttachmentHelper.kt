/*
 * Contract for saving, looking up and clearing message attachment URLs; a lookup can return null.
 */
package app.data.attachment

interface MessageAttachmentHelper {
    fun saveAttachment(remoteUrl: String, attachmentId: String?)
    fun getAttachmentUrl(messageId: String): String?
    fun clearAttachments()
}
