/*
 * Holds one content item as Gson parses it, with flat getters and setters for players and lists to
 * read. Most fields are boxed, so a key missing from the JSON reads as null, while the four
 * primitive int fields read as 0 instead. Because the class is Serializable, an instance can be
 * passed whole, and every field type here is serializable too. Only getVideoType changes a value
 * on the way out, turning null into an empty string.
 */
package co.classplus.app.data.model.videostore.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A content item of a course or batch (a video, a document, ...), as the players and lists show it. */
public class ContentBaseModel implements Serializable {
    /**
     * The id and type are boxed, so null signals a missing key rather than an id of 0.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("courseId")
    private Integer courseId;
    @SerializedName("type")
    private Integer type;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("status")
    private Integer status;
    @SerializedName("url")
    private String url;
    @SerializedName("vidKey")
    private String vidKey;
    /**
     * Duration comes twice, as text here and as a millisecond count in durationInMiliSecond.
     * Nothing in this class ties the two together, so each setter updates only its own field.
     */
    @SerializedName("duration")
    private String duration;
    @SerializedName("durationInMiliSecond")
    private Long durationInMiliSecond;
    @SerializedName("host")
    private String host;
    /**
     * Boxed Long, so it is null when the key is missing rather than 0.
     */
    @SerializedName("lastSeek")
    private Long lastSeek;
    /**
     * The available and max fields for count and duration are independent; nothing here compares
     * or clamps them.
     */
    @SerializedName("videoCountAvailable")
    private Integer videoCountAvailable;
    @SerializedName("videoDurationAvailable")
    private Long videoDurationAvailable;
    @SerializedName("videoMaxDuration")
    private Long videoMaxDuration;
    @SerializedName("videoMaxCount")
    private Integer videoMaxCount;
    /**
     * The JSON key isSamplingEnabled fills a field named samplingEnabled, so the getter is
     * getSamplingEnabled, not isSamplingEnabled.
     */
    @SerializedName("isSamplingEnabled")
    private Boolean samplingEnabled;
    @SerializedName("samplingDuration")
    private Long samplingDuration;
    @SerializedName("sourceType")
    private Integer sourceType;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }

    public Integer getCourseId() { return courseId; }
    public void setCourseId(Integer courseId) { this.courseId = courseId; }

    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public String getVidKey() { return vidKey; }
    public void setVidKey(String vidKey) { this.vidKey = vidKey; }

    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }

    public Long getDurationInMiliSecond() { return durationInMiliSecond; }
    public void setDurationInMiliSecond(Long durationInMiliSecond) { this.durationInMiliSecond = durationInMiliSecond; }

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }

    public Long getLastSeek() { return lastSeek; }
    public void setLastSeek(Long lastSeek) { this.lastSeek = lastSeek; }

    public Integer getVideoCountAvailable() { return videoCountAvailable; }
    public void setVideoCountAvailable(Integer videoCountAvailable) { this.videoCountAvailable = videoCountAvailable; }

    public Long getVideoDurationAvailable() { return videoDurationAvailable; }
    public void setVideoDurationAvailable(Long videoDurationAvailable) { this.videoDurationAvailable = videoDurationAvailable; }

    public Long getVideoMaxDuration() { return videoMaxDuration; }
    public void setVideoMaxDuration(Long videoMaxDuration) { this.videoMaxDuration = videoMaxDuration; }

    public Integer getVideoMaxCount() { return videoMaxCount; }
    public void setVideoMaxCount(Integer videoMaxCount) { this.videoMaxCount = videoMaxCount; }

    public Boolean getSamplingEnabled() { return samplingEnabled; }
    public void setSamplingEnabled(Boolean samplingEnabled) { this.samplingEnabled = samplingEnabled; }

    public Long getSamplingDuration() { return samplingDuration; }
    public void setSamplingDuration(Long samplingDuration) { this.samplingDuration = samplingDuration; }

    public Integer getSourceType() { return sourceType; }
    public void setSourceType(Integer sourceType) { this.sourceType = sourceType; }

    @SerializedName("securedDownloads")
    private Integer securedDownloads;
    /**
     * Primitive, so an item whose JSON lacks isFree reads as 0, the value the getter's note gives
     * for buyers only.
     */
    @SerializedName("isFree")
    private int isFree;

    public Integer getSecuredDownloads() { return securedDownloads; }
    /** 1 when anyone may open it, 0 when only the course's buyers may. */
    public int getIsFree() { return isFree; }

    /**
     * Boxed flag, so it is null when absent, unlike the primitive test counters below.
     */
    @SerializedName("isAgora")
    private Integer isAgora;
    /**
     * May be null after parsing. getVideoType then returns an empty string, so callers can use
     * string methods on it without a null check.
     */
    @SerializedName("videoType")
    private String videoType;
    /**
     * These int counters and isTestNative default to 0 when their keys are missing, so 0 cannot
     * tell an absent value from a real zero.
     */
    @SerializedName("totalAttempts")
    private int totalAttempts;
    /**
     * Boxed Double, so it is null when no score is present, distinct from a score of 0.
     */
    @SerializedName("scoredMarks")
    private Double scoredMarks;
    @SerializedName("numberOfAttemptsRemaining")
    private int numberOfAttemptsRemaining;
    @SerializedName("isTestNative")
    private int isTestNative;
    /**
     * The test id arrives as a string, unlike the numeric content id.
     */
    @SerializedName("testId")
    private String testId;
    @SerializedName("cmsAccessToken")
    private String cmsAccessToken;
    @SerializedName("testUrl")
    private String testUrl;

    public Integer getIsAgora() { return isAgora; }
    /** How it is played: youtube, agora, jw or exo (the start of the value). */
    public String getVideoType() { return videoType == null ? "" : videoType; }
    public int getTotalAttempts() { return totalAttempts; }
    public Double getScoredMarks() { return scoredMarks; }
    public int getNumberOfAttemptsRemaining() { return numberOfAttemptsRemaining; }
    public int getIsTestNative() { return isTestNative; }
    public String getTestId() { return testId; }
    public String getCmsAccessToken() { return cmsAccessToken; }
    public String getTestUrl() { return testUrl; }
}
