/*
 * Maps the SMS details JSON: an smsDetailsData object with the recharge plans and the sms count.
 */
package co.classplus.app.data.model.sms;

import com.google.gson.annotations.SerializedName;

public class SmsDetailsModel {
    @SerializedName("smsDetailsData")
    private SmsDetailsData smsDetailsData;

    public SmsDetailsData getSmsDetailsData() { return smsDetailsData; }
    public void setSmsDetailsData(SmsDetailsData smsDetailsData) { this.smsDetailsData = smsDetailsData; }

    public static class SmsDetailsData {
        @SerializedName("plans")
        private java.util.ArrayList<com.google.gson.JsonObject> plans;
        @SerializedName("smsCount")
        private int smsCount;

        /** The recharge plans: each with its sms count and amount. */
        public java.util.ArrayList<com.google.gson.JsonObject> getPlans() { return plans; }
        public int getSmsCount() { return smsCount; }
    }
}
