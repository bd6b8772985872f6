/*
 * Parses a response whose "data" member Gson maps into the nested SafetyNetData instead of raw
 * JSON; "newPosition" stays a nullable Integer, null when the member is absent.
 */
package co.classplus.app.data.model.wellenia.safetynet;

import com.google.gson.annotations.SerializedName;

public class SafetyNetBaseResponseModel {
    @SerializedName("data")
    private SafetyNetData data;
    @SerializedName("newPosition")
    private Integer newPosition;

    public SafetyNetData getData() { return data; }
    public void setData(SafetyNetData data) { this.data = data; }

    public Integer getNewPosition() { return newPosition; }
    public void setNewPosition(Integer newPosition) { this.newPosition = newPosition; }

    /**
     * Holds the "apiKey" and "nonce" strings; either is null when the server leaves its member
     * out.
     */
    public static class SafetyNetData {
        @SerializedName("apiKey")
        private String apiKey;
        @SerializedName("nonce")
        private String nonce;

        public String getApiKey() { return apiKey; }
        public void setApiKey(String apiKey) { this.apiKey = apiKey; }

        public String getNonce() { return nonce; }
        public void setNonce(String nonce) { this.nonce = nonce; }
    }
}
