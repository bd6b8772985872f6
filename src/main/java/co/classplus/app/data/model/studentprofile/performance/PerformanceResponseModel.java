package co.classplus.app.data.model.studentprofile.performance;

import com.google.gson.annotations.SerializedName;

public class PerformanceResponseModel {
    @SerializedName("data")
    private PerformanceData data;

    public PerformanceData getData() { return data; }
    public void setData(PerformanceData data) { this.data = data; }

    public static class PerformanceData {
    }
}
