/*
 * Gson reads lead_link from the answer's data object. Without data, getData returns null, so check
 * it before reading the link.
 */
package co.classplus.app.data.model.payments.ezcredit;

import com.google.gson.annotations.SerializedName;

public class CreateLeadResponse {
    @SerializedName("data")
    private LeadData data;

    public LeadData getData() { return data; }
    public void setData(LeadData data) { this.data = data; }

    public static class LeadData {
        @SerializedName("lead_link")
        private String lead_link;

        public String getLead_link() { return lead_link; }
        public void setLead_link(String lead_link) { this.lead_link = lead_link; }
    }
}
