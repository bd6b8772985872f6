/*
 * Wraps a "data" object with two long counts that Gson reads from the "sms" and "live" keys.
 */
package co.classplus.app.data.model.credit;

import com.google.gson.annotations.SerializedName;

/** The organisation's credits: SMS and live-class. */
public class CreditInfoModel {
    @SerializedName("data")
    private CreditInfo data;

    public CreditInfo getData() { return data; }

    public static class CreditInfo {
        /**
         * Primitive longs, so a missing key reads as 0.
         */
        @SerializedName("sms")
        private long sms;
        @SerializedName("live")
        private long live;

        public long getSms() { return sms; }
        public long getLive() { return live; }
    }
}
