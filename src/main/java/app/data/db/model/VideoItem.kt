package app.data.db.model

/**
 * The opened-content record as the content screen builds it: the one VideoItem
 * (app.data.database.model) with the download keys this screen also sets.
 */
class VideoItem(
    id: String, name: String?, description: String?, status: Int, type: String, url: String?,
    position: Int, vidKey: String?, durationInMiliSecond: Long?
) : app.data.database.model.VideoItem(id, name, description, status, type, url, position, vidKey, durationInMiliSecond) {
    /**
     * These keys belong only to this subclass and stay null until set.
     */
    var secureKey: String? = null
    var drmKey: String? = null
    var localFileName: String? = null
    /**
     * This has no storage of its own and reads and writes the base countLimited, so the two names
     * always agree. The duration flag works the same way.
     */
    var videoMaxCountFlag: Int
        get() = countLimited
        set(value) { countLimited = value }
    var videoMaxDurationFlag: Int
        get() = durationLimited
        set(value) { durationLimited = value }
}
