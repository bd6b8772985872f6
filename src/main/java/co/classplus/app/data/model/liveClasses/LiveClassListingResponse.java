package co.classplus.app.data.model.liveClasses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.classplus.app.data.model.videostore.content.ContentBaseModel;

/** A page of a batch's or course's recorded live classes. */
public class LiveClassListingResponse {
    /**
     * Boxed, so totalCount and canGoLive are null when absent; test canGoLive != null before
     * comparing it with 1.
     */
    @SerializedName("totalCount")
    private Integer totalCount;
    @SerializedName("list")
    private ArrayList<ContentBaseModel> list;
    /** 1 (YES) when the user may go live here. */
    @SerializedName("canGoLive")
    private Integer canGoLive;
    /** Set when the institute has no live-class credits left. */
    @SerializedName("creditsExhaustedMessage")
    private CreditsExhaustedMessage creditsExhaustedMessage;

    public Integer getTotalCount() { return totalCount; }
    public ArrayList<ContentBaseModel> getList() { return list; }
    public Integer getCanGoLive() { return canGoLive; }
    public CreditsExhaustedMessage getCreditsExhaustedMessage() { return creditsExhaustedMessage; }
}
