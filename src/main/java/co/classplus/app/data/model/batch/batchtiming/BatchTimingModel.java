/*
 * Holds a Gson-parsed response whose "data" object carries a list of Timing entries, two integer
 * counts and a list of date strings. Callers reach every value through getData() and then the
 * nested class's getters.
 */
package co.classplus.app.data.model.batch.batchtiming;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.classplus.app.data.model.batch.overview.Timing;

public class BatchTimingModel {
    @SerializedName("data")
    private BatchTimingData data;

    public BatchTimingData getData() { return data; }
    public void setData(BatchTimingData data) { this.data = data; }

    /** A weekday's classes, or (the attendance tab) a date's classes with the batch's student count. */
    public static class BatchTimingData {
        @SerializedName("timings")
        private ArrayList<Timing> timings;
        /**
         * The counts are boxed Integer fields, so each stays null when its key is absent from the
         * JSON, and callers must check before unboxing.
         */
        @SerializedName("totalCount")
        private Integer totalCount;
        @SerializedName("studentCount")
        private Integer studentCount;
        @SerializedName("eventDates")
        private ArrayList<String> eventDates;

        public ArrayList<Timing> getTimings() { return timings; }
        public Integer getTotalCount() { return totalCount; }
        public Integer getStudentCount() { return studentCount; }
        public ArrayList<String> getEventDates() { return eventDates; }
    }
}
