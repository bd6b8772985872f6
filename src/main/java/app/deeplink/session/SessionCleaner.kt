package app.deeplink.session

import app.data.DataManager

/** Clears what the app caches for the session: chat attachments and opened content. */
object SessionCleaner {
    @JvmStatic
    fun clearCachedData(dataManager: DataManager) {
        dataManager.clearAttachments()
        dataManager.clearContentCache()
    }
}
