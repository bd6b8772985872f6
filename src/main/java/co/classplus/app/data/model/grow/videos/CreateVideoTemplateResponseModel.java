/*
 * Keeps the status string but leaves the data body as a raw Gson JsonObject. Callers read its
 * members by key rather than through typed getters.
 */
package co.classplus.app.data.model.grow.videos;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class CreateVideoTemplateResponseModel {
    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private JsonObject data;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public JsonObject getData() { return data; }
    public void setData(JsonObject data) { this.data = data; }
}
