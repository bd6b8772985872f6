/*
 * Maps the data key to a GenerateOtpResponse that carries one sessionId.
 */
package co.classplus.app.data.model.login_signup_otp;

import com.google.gson.annotations.SerializedName;

public class GenerateOtp {
    @SerializedName("data")
    private GenerateOtpResponse data;

    public GenerateOtpResponse getData() { return data; }
    public void setData(GenerateOtpResponse data) { this.data = data; }

    public static class GenerateOtpResponse {
        /**
         * A primitive long, so a missing sessionId reads as 0 rather than null.
         */
        @SerializedName("sessionId")
        private long sessionId;

        public long getSessionId() { return sessionId; }
        public void setSessionId(long sessionId) { this.sessionId = sessionId; }
    }
}
