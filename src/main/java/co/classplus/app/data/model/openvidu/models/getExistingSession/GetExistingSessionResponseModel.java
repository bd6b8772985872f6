package co.classplus.app.data.model.openvidu.models.getExistingSession;

import com.google.gson.annotations.SerializedName;

public class GetExistingSessionResponseModel {
    /**
     * Read from the "data" key into existingData. Null when the answer has no "data".
     */
    @SerializedName("data")
    private ExistingData existingData;

    public ExistingData getExistingData() { return existingData; }

    /** The session to rejoin: its title and the stream key it publishes on. */
    public static class ExistingData {
        @SerializedName("title")
        private String title;
        @SerializedName("streamKey")
        private String streamKey;

        public String getTitle() { return title; }
        public String getStreamKey() { return streamKey; }
    }
}
