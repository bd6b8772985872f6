package co.classplus.app.data.model.liveClasses;

public class LiveStreamResponseModel {
    /**
     * Raw JSON written with fully qualified names instead of imports.
     */
    @com.google.gson.annotations.SerializedName("data")
    private com.google.gson.JsonObject data;

    /** The live-stream credits left and the recharge plans. */
    public com.google.gson.JsonObject getData() { return data; }
}
