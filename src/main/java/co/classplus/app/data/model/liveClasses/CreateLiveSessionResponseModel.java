/*
 * Keeps the data key as a raw JsonObject; callers read its members by name.
 */
package co.classplus.app.data.model.liveClasses;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class CreateLiveSessionResponseModel {
    @SerializedName("data")
    private JsonObject data;

    public JsonObject getData() { return data; }
    public void setData(JsonObject data) { this.data = data; }
}
