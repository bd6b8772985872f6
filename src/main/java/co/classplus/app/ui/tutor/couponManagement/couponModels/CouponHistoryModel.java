package co.classplus.app.ui.tutor.couponManagement.couponModels;

import com.google.gson.annotations.SerializedName;

/** One change of a coupon, as a history row: what changed, its new value, who (initial) and when. */
public class CouponHistoryModel {
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;
    @SerializedName("initial")
    private String initial;
    /**
     * Kept as the server's text; it is not parsed into a date.
     */
    @SerializedName("updatedAt")
    private String updatedAt;

    public String getName() { return name; }
    public String getValue() { return value; }
    public String getInitial() { return initial; }
    public String getUpdatedAt() { return updatedAt; }
}
