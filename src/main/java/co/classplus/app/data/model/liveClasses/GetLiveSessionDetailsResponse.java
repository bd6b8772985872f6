/*
 * Maps an existingData object that holds a session title and a stream key. Both levels have
 * setters, so a caller can build or change one, not only read it.
 */
package co.classplus.app.data.model.liveClasses;

import com.google.gson.annotations.SerializedName;

public class GetLiveSessionDetailsResponse {
    /**
     * Null when the response has no existingData key.
     */
    @SerializedName("existingData")
    private ExistingData existingData;

    public ExistingData getExistingData() { return existingData; }
    public void setExistingData(ExistingData existingData) { this.existingData = existingData; }

    public static class ExistingData {
        @SerializedName("title")
        private String title;
        @SerializedName("streamKey")
        private String streamKey;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }

        public String getStreamKey() { return streamKey; }
        public void setStreamKey(String streamKey) { this.streamKey = streamKey; }
    }
}
