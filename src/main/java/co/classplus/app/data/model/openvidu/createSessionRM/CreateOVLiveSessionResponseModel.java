/*
 * Gson copies the answer's status string here, and a missing key leaves it null.
 */
package co.classplus.app.data.model.openvidu.createSessionRM;

import com.google.gson.annotations.SerializedName;

public class CreateOVLiveSessionResponseModel {
    @SerializedName("status")
    private String status;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
