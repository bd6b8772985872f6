/*
 * The Gson shape of a coupon listing reply. It reuses CouponBaseModel.ErrorItem for errors and
 * keeps data as a raw JsonObject.
 */
package co.classplus.app.ui.tutor.couponManagement.couponModels;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class CouponListingBaseModel {
    @SerializedName("errors")
    private ArrayList<CouponBaseModel.ErrorItem> errors;

    @SerializedName("data")
    private com.google.gson.JsonObject data;

    public ArrayList<CouponBaseModel.ErrorItem> getErrors() { return errors; }
    /** The tutor's page of coupons (under "coupons"). */
    public com.google.gson.JsonObject getData() { return data; }
}
