/*
 * Holds a message and a data object. Its status is a primitive int, so a reply lacking "status"
 * reads as 0, the same as an explicit 0.
 */
package co.classplus.app.data.model.videostore.overview;

import com.google.gson.annotations.SerializedName;

public class LikeResponseModel {
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private LikeData data;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public LikeData getData() { return data; }
    public void setData(LikeData data) { this.data = data; }

    public static class LikeData {
        @SerializedName("status")
        private int status;

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
    }
}
