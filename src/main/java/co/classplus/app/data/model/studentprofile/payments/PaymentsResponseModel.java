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
        }
    }
}
