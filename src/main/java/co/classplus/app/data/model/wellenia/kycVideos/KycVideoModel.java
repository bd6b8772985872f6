package co.classplus.app.data.model.wellenia.kycVideos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.classplus.app.data.model.common.deeplink.DeeplinkModel;
import co.classplus.app.data.model.wellenia.EmblemModel;

/** The data of a video listing card (LISTING_VIDEOS): its heading and videos. */
public class KycVideoModel {
    @SerializedName("heading")
    private String heading;
    /**
     * This is null when the key is missing, so check it before iterating.
     */
    @SerializedName("videos")
    private ArrayList<KycVideoData> videos;

    public String getHeading() { return heading; }
    public ArrayList<KycVideoData> getVideos() { return videos; }

    /** A video of the card: thumbnail, title, up to two badges and the deeplink a tap opens. */
    public static class KycVideoData {
        @SerializedName("icon")
        private String icon;
        @SerializedName("title")
        private String title;
        /**
         * Each emblem is null when its key is absent, so a video may show none, one or two.
         */
        @SerializedName("emblem1")
        private EmblemModel emblem1;
        @SerializedName("emblem2")
        private EmblemModel emblem2;
        /**
         * The field name differs from its JSON key "deeplink".
         */
        @SerializedName("deeplink")
        private DeeplinkModel deeplinkModel;

        public String getIcon() { return icon; }
        public String getTitle() { return title; }
        public EmblemModel getEmblem1() { return emblem1; }
        public EmblemModel getEmblem2() { return emblem2; }
        public DeeplinkModel getDeeplinkModel() { return deeplinkModel; }
    }
}
