/*
 * Maps the organisation settings JSON, which here carries only the email-required flag.
 */
package co.classplus.app.data.model.splash;

import com.google.gson.annotations.SerializedName;

public class OrgSettingsResponse {
    @SerializedName("data")
    private OrgSettingsData data;

    public OrgSettingsData getData() { return data; }
    public void setData(OrgSettingsData data) { this.data = data; }

    public static class OrgSettingsData {
        /**
         * Boxed Integer, so an absent key yields null, distinct from an explicit 0.
         */
        @SerializedName("isEmailRequired")
        private Integer isEmailRequired;

        public Integer getIsEmailRequired() { return isEmailRequired; }
        public void setIsEmailRequired(Integer isEmailRequired) { this.isEmailRequired = isEmailRequired; }
    }
}
