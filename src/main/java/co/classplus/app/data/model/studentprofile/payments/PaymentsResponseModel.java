/*
 * Maps a student's payments response. data.responseData holds a summary, kept as a raw JsonObject,
 * and instalmentData, which splits FeeTransaction entries into due, upcoming and paid lists.
 */
package co.classplus.app.data.model.studentprofile.payments;

import com.google.gson.annotations.SerializedName;

public class PaymentsResponseModel {
    @SerializedName("data")
    private Data data;

    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        @SerializedName("responseData")
        private ResponseData responseData;

        public ResponseData getResponseData() { return responseData; }
        public void setResponseData(ResponseData responseData) { this.responseData = responseData; }

        public static class ResponseData {
            /**
             * Left as a JsonObject, so no class here fixes its keys and callers look them up by
             * name.
             */
            @SerializedName("summary")
            private com.google.gson.JsonObject summary;
            @SerializedName("instalmentData")
            private InstalmentData instalmentData;

            public com.google.gson.JsonObject getSummary() { return summary; }
            public InstalmentData getInstalmentData() { return instalmentData; }
        }

        public static class InstalmentData {
            /**
             * Without SerializedName, Gson maps these by their field names dueInstalments,
             * upcomingInstalments and paidInstalments; each is null when its key is missing.
             */
            private java.util.ArrayList<co.classplus.app.data.model.payments.transactions.FeeTransaction> dueInstalments, upcomingInstalments, paidInstalments;

            public java.util.ArrayList<co.classplus.app.data.model.payments.transactions.FeeTransaction> getDueInstalments() { return dueInstalments; }
            public java.util.ArrayList<co.classplus.app.data.model.payments.transactions.FeeTransaction> getUpcomingInstalments() { return upcomingInstalments; }
            public java.util.ArrayList<co.classplus.app.data.model.payments.transactions.FeeTransaction> getPaidInstalments() { return paidInstalments; }
        }
    }
}
