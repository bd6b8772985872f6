package co.classplus.app.data.model.batch.batchtiming;

import com.google.gson.annotations.SerializedName;

public class BatchTimingModel {
    @SerializedName("data")
    private BatchTimingData data;

    public BatchTimingData getData() { return data; }
    public void setData(BatchTimingData data) { this.data = data; }

    public static class BatchTimingData {
    }
}
