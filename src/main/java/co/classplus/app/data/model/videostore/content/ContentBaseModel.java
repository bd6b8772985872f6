package co.classplus.app.data.model.videostore.content;

import com.google.gson.annotations.SerializedName;

/** One item of a course's content: a video, a file or a folder, with its viewing limits. */
public class ContentBaseModel {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("contentType")
    private int contentType;
    @SerializedName("status")
    private Integer status;
    @SerializedName("url")
    private String url;
    @SerializedName("vidKey")
    private String vidKey;
    @SerializedName("duration")
    private String duration;
    @SerializedName("durationInMiliSecond")
    private Long durationInMiliSecond;
    @SerializedName("host")
    private String host;
    @SerializedName("lastSeek")
    private Long lastSeek;
    @SerializedName("videoCountAvailable")
    private Integer videoCountAvailable;
    @SerializedName("videoDurationAvailable")
    private Long videoDurationAvailable;
    @SerializedName("videoMaxDuration")
    private Long videoMaxDuration;
    @SerializedName("videoMaxCount")
    private Integer videoMaxCount;
    @SerializedName("securedDownloads")
    private Integer securedDownloads;
    @SerializedName("isFree")
    private int isFree;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public int getContentType() { return contentType; }
    public Integer getStatus() { return status; }
    public String getUrl() { return url; }
    public String getVidKey() { return vidKey; }
    public String getDuration() { return duration; }
    public Long getDurationInMiliSecond() { return durationInMiliSecond; }
    public String getHost() { return host; }
    public Long getLastSeek() { return lastSeek; }
    public void setLastSeek(Long lastSeek) { this.lastSeek = lastSeek; }
    public Integer getVideoCountAvailable() { return videoCountAvailable; }
    public Long getVideoDurationAvailable() { return videoDurationAvailable; }
    public Long getVideoMaxDuration() { return videoMaxDuration; }
    public Integer getVideoMaxCount() { return videoMaxCount; }
    public Integer getSecuredDownloads() { return securedDownloads; }
    public int getIsFree() { return isFree; }
}
