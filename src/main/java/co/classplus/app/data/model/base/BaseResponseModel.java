/*
 * Gson model of the "message" and "status" pair that responses carry; status stays a string, not a
 * number or flag.
 */
package co.classplus.app.data.model.base;

import com.google.gson.annotations.SerializedName;

public class BaseResponseModel {
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
