package app.data.attachment

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/** Keeps the remote URL of each chat attachment for this session, by its id. */
@Singleton
class AppMessageAttachmentHelper @Inject constructor() : MessageAttachmentHelper {
    /**
     * The map is concurrent, so saves, reads and clears from different threads need no lock.
     */
    private val urls = ConcurrentHashMap<String, String>()

    override fun saveAttachment(remoteUrl: String, attachmentId: String?) {
        // A null id is dropped, and saving again under the same id replaces the URL.
        if (attachmentId != null) urls[attachmentId] = remoteUrl
    }

    /**
     * Returns null when nothing was saved under this id or after clearAttachments.
     */
    override fun getAttachmentUrl(messageId: String): String? = urls[messageId]

    override fun clearAttachments() = urls.clear()
}
