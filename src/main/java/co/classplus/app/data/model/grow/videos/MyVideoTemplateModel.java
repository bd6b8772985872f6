package co.classplus.app.data.model.grow.videos;

import com.google.gson.annotations.SerializedName;

/** One video the user made from a template: its id, name, category, file and share text. */
public class MyVideoTemplateModel {
    /**
     * There are no setters, so these fields change only through parsing.
     */
    @SerializedName("videoId")
    private String videoId;
    @SerializedName("title")
    private String title;
    @SerializedName("categoryType")
    private String categoryType;
    @SerializedName("videoUrl")
    private String videoUrl;
    @SerializedName("shareMessage")
    private String shareMessage;

    public String getVideoId() { return videoId; }
    public String getTitle() { return title; }
    public String getCategoryType() { return categoryType; }
    public String getVideoUrl() { return videoUrl; }
    public String getShareMessage() { return shareMessage; }
}
