package app.data.content

import app.data.database.model.VideoItem
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/** The course content the user has opened, by content id, with the list position it was opened at. */
interface ContentHelper {
    fun addContentItem(item: VideoItem)
    fun clearContentItem(id: String)
    /** The list position stored with the item, or -1 when it is not kept. */
    fun getContentIndex(id: String): Int
    fun clearContentCache()
}

/**
 * This is a singleton, so every screen shares one map for the life of the process.
 */
@Singleton
class AppContentHelper @Inject constructor() : ContentHelper {
    private val items = ConcurrentHashMap<String, VideoItem>()

    override fun addContentItem(item: VideoItem) {
        // There is one entry per id, so adding again replaces it and the index comes from the
        // latest add.
        items[item.id] = item
    }

    override fun clearContentItem(id: String) {
        items.remove(id)
    }

    /**
     * Returns -1 for an id never added, one that was removed, or any id after clearContentCache.
     */
    override fun getContentIndex(id: String): Int = items[id]?.position ?: -1

    override fun clearContentCache() = items.clear()
}
