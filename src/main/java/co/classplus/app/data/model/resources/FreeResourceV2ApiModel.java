package co.classplus.app.data.model.resources;

import com.google.gson.annotations.SerializedName;

public class FreeResourceV2ApiModel {
    @SerializedName("data")
    private FreeResourceData data;

    public FreeResourceData getData() { return data; }
    public void setData(FreeResourceData data) { this.data = data; }

    public static class FreeResourceData {
    }
}
