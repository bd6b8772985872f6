/*
 * The Gson shape of a coupon-history reply: errors with messages, and data as a list of
 * CouponHistoryModel rows. Gson leaves either list null when it is absent from the JSON.
 */
package co.classplus.app.ui.tutor.couponManagement.couponModels;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class CouponHistoryBaseModel {
    @SerializedName("errors")
    private ArrayList<ErrorItem> errors;

    @SerializedName("data")
    private ArrayList<CouponHistoryModel> data;

    public ArrayList<ErrorItem> getErrors() { return errors; }
    public ArrayList<CouponHistoryModel> getData() { return data; }
    public void setErrors(ArrayList<ErrorItem> errors) { this.errors = errors; }

    public static class ErrorItem {
        @SerializedName("message")
        private String message;

        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
    }
}
