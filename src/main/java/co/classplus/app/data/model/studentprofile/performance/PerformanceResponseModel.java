/*
 * Maps a student's test performance: data.responseData lists StudentBatchTest entries.
 */
package co.classplus.app.data.model.studentprofile.performance;

import co.classplus.app.data.model.student.dashboard.StudentBatchTest;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class PerformanceResponseModel {
    @SerializedName("data")
    private PerformanceData data;

    public PerformanceData getData() { return data; }
    public void setData(PerformanceData data) { this.data = data; }

    public static class PerformanceData {
        /**
         * The JSON key responseData fills a field named performanceData; it starts empty, so a
         * missing key gives an empty list.
         */
        @SerializedName("responseData")
        private ArrayList<StudentBatchTest> performanceData = new ArrayList<>();

        public ArrayList<StudentBatchTest> getPerformanceData() { return performanceData; }
    }
}
