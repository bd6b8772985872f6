/*
 * Holds one opened video. Its identity and content fields are fixed at construction, and its
 * limit, seek and download fields are filled in afterwards through setters. AppContentHelper keys
 * its map on getId and answers getContentIndex from getPosition, so both stay as built. The Kotlin
 * VideoItem in app.data.db.model extends this class and maps its two flag properties onto
 * countLimited and durationLimited.
 */
package app.data.database.model;

/** A course video the user opened: its content, limits and download state. */
public class VideoItem {
    /**
     * These nine values are final and set only by the constructor. Position therefore stays the
     * list position the item was opened at, which is what getContentIndex returns.
     */
    private final String id;
    private final String name;
    private final String description;
    private final int status;
    private final String type;
    private final String url;
    private final int position;
    private final String vidKey;
    private final Long duration;
    /**
     * The fields from here on start as null for reference types and 0 for int and long until a
     * setter runs.
     */
    private String host;
    private Long lastSeek;
    private Integer videoCountAvailable;
    private Long videoDurationAvailable;
    private Long videoMaxDuration;
    private Integer videoMaxCount;
    private int countLimited;
    private int durationLimited;
    private Integer securedDownloads;
    private int downloadStatus;
    private long downloadId;
    private String localPath;
    private String thumbnailPath;
    private String folderId;
    private String batchId;

    public VideoItem(String id, String name, String description, int status, String type, String url,
                     int position, String vidKey, Long duration) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.status = status;
        this.type = type;
        this.url = url;
        this.position = position;
        this.vidKey = vidKey;
        this.duration = duration;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public int getStatus() { return status; }
    public String getType() { return type; }
    public String getUrl() { return url; }
    public int getPosition() { return position; }
    public String getVidKey() { return vidKey; }
    /**
     * duration is a boxed Long and the Kotlin subclass passes a nullable value, so unboxing it to
     * a long can throw NullPointerException.
     */
    public Long getDuration() { return duration; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public Long getLastSeek() { return lastSeek; }
    public void setLastSeek(Long lastSeek) { this.lastSeek = lastSeek; }
    public Integer getVideoCountAvailable() { return videoCountAvailable; }
    public void setVideoCountAvailable(Integer value) { this.videoCountAvailable = value; }
    public Long getVideoDurationAvailable() { return videoDurationAvailable; }
    public void setVideoDurationAvailable(Long value) { this.videoDurationAvailable = value; }
    public Long getVideoMaxDuration() { return videoMaxDuration; }
    /**
     * setVideoMaxDuration and setMaxDuration write the same field, so whichever runs last wins.
     */
    public void setVideoMaxDuration(Long value) { this.videoMaxDuration = value; }
    public Integer getVideoMaxCount() { return videoMaxCount; }
    /**
     * setMaxCount and setVideoMaxCount both write videoMaxCount.
     */
    public void setMaxCount(Integer value) { this.videoMaxCount = value; }
    public void setMaxDuration(Long value) { this.videoMaxDuration = value; }
    public void setVideoMaxCount(Integer value) { this.videoMaxCount = value; }
    /**
     * The Kotlin subclass reads and writes this pair through its videoMaxCountFlag and
     * videoMaxDurationFlag properties.
     */
    public int getCountLimited() { return countLimited; }
    public void setCountLimited(int value) { this.countLimited = value; }
    public int getDurationLimited() { return durationLimited; }
    public void setDurationLimited(int value) { this.durationLimited = value; }
    public Integer getSecuredDownloads() { return securedDownloads; }
    public void setSecuredDownloads(Integer value) { this.securedDownloads = value; }
    public int getDownloadStatus() { return downloadStatus; }
    public void setDownloadStatus(int value) { this.downloadStatus = value; }
    public long getDownloadId() { return downloadId; }
    public void setDownloadId(long value) { this.downloadId = value; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String value) { this.localPath = value; }
    public String getThumbnailPath() { return thumbnailPath; }
    public void setThumbnailPath(String value) { this.thumbnailPath = value; }
    public String getFolderId() { return folderId; }
    public void setFolderId(String value) { this.folderId = value; }
    public String getBatchId() { return batchId; }
    public void setBatchId(String value) { this.batchId = value; }
}
