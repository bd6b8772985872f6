/*
 * Unwraps two levels, orgDetailsData and then organizationDetails, to reach an OrganizationDetails
 * through getOrgDetailsData().getOrganizationDetails(). Either step is null if its key is absent.
 */
package co.classplus.app.data.model.login_signup_otp;

import com.google.gson.annotations.SerializedName;

public class OrgDetailsResponse {
    @SerializedName("orgDetailsData")
    private OrgDetailsData orgDetailsData;

    public OrgDetailsData getOrgDetailsData() { return orgDetailsData; }
    public void setOrgDetailsData(OrgDetailsData orgDetailsData) { this.orgDetailsData = orgDetailsData; }

    public static class OrgDetailsData {
        @SerializedName("organizationDetails")
        private OrganizationDetails organizationDetails;

        public OrganizationDetails getOrganizationDetails() { return organizationDetails; }
    }
}
