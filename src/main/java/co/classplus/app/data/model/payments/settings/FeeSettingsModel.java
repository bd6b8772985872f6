/*
 * Gson maps feeSettings onto FeeSettings. Because tax is a float, a missing tax reads as 0, and a
 * missing feeSettings leaves getFeeSettings null.
 */
package co.classplus.app.data.model.payments.settings;

import com.google.gson.annotations.SerializedName;

public class FeeSettingsModel {
    @SerializedName("feeSettings")
    private FeeSettings feeSettings;

    public FeeSettings getFeeSettings() { return feeSettings; }
    public void setFeeSettings(FeeSettings feeSettings) { this.feeSettings = feeSettings; }

    public static class FeeSettings {
        @SerializedName("tax")
        private float tax;

        public float getTax() { return tax; }
        public void setTax(float tax) { this.tax = tax; }
    }
}
