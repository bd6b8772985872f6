/*
 * Gson fills each field from the JSON key in its @SerializedName, and the getters only read it
 * back, since no setter exists. Every field is a wrapper type or a String, so a key missing from
 * the JSON leaves its field null rather than zero or false.
 */
package co.classplus.app.data.model.videostore.content;

import com.google.gson.annotations.SerializedName;

/** What a video deeplink carries (as JSON in its fourth parameter) to track the viewing of a content item. */
public class ContentTrackingModel {
    @SerializedName("contentId")
    private Integer contentId;
    @SerializedName("sourceId")
    private Integer sourceId;
    @SerializedName("contentType")
    private Integer contentType;
    @SerializedName("videoDurationAvailable")
    private Long videoDurationAvailable;
    @SerializedName("videoMaxCount")
    private Integer videoMaxCount;
    @SerializedName("videoMaxDuration")
    private Long videoMaxDuration;
    @SerializedName("lastSeek")
    private Long lastSeek;
    @SerializedName("name")
    private String name;
    @SerializedName("host")
    private String host;
    /**
     * The JSON key keeps the "is" prefix while the field drops it. Only the annotation decides the
     * key, so renaming the field does not change parsing.
     */
    @SerializedName("isSamplingEnabled")
    private Boolean samplingEnabled;
    /**
     * Typed Number, so both 30 and 30.5 parse. The Long fields would make Gson fail on a
     * fractional value such as 30.5.
     */
    @SerializedName("samplingDuration")
    private Number samplingDuration;
    @SerializedName("videoCountAvailable")
    private Integer videoCountAvailable;
    @SerializedName("sourceType")
    private String sourceType;

    public Integer getContentId() { return contentId; }
    public Integer getSourceId() { return sourceId; }
    public Integer getContentType() { return contentType; }
    public Long getVideoDurationAvailable() { return videoDurationAvailable; }
    public Integer getVideoMaxCount() { return videoMaxCount; }
    public Long getVideoMaxDuration() { return videoMaxDuration; }
    public Long getLastSeek() { return lastSeek; }
    public String getName() { return name; }
    public String getHost() { return host; }
    /**
     * Returns null when "isSamplingEnabled" was absent, and unboxing a null Boolean into a boolean
     * throws NullPointerException.
     */
    public Boolean isSamplingEnabled() { return samplingEnabled; }
    public Number getSamplingDuration() { return samplingDuration; }
    public Integer getVideoCountAvailable() { return videoCountAvailable; }
    public String getSourceType() { return sourceType; }
}
