package co.classplus.app.data.model.sms;

import com.google.gson.annotations.SerializedName;

public class SmsDetailsModel {
    @SerializedName("smsDetailsData")
    private SmsDetailsData smsDetailsData;

    public SmsDetailsData getSmsDetailsData() { return smsDetailsData; }
    public void setSmsDetailsData(SmsDetailsData smsDetailsData) { this.smsDetailsData = smsDetailsData; }

    public static class SmsDetailsData {
    }
}
