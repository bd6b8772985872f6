/*
 * Holds one Gson-parsed response: "data" stays a raw JsonObject read later by its consumer, and
 * "newPosition" is a nullable Integer, null whenever the member is missing.
 */
package co.classplus.app.data.model.wellenia.simpleCta;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class SimpleCtaHeadingResponseModel {
    @SerializedName("data")
    private JsonObject data;
    @SerializedName("newPosition")
    private Integer newPosition;

    public JsonObject getData() { return data; }
    public void setData(JsonObject data) { this.data = data; }

    public Integer getNewPosition() { return newPosition; }
    public void setNewPosition(Integer newPosition) { this.newPosition = newPosition; }
}
