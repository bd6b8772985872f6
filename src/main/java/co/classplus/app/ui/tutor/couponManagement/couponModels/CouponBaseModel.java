/*
 * The Gson shape of a coupon GraphQL reply: a list of errors with messages, and data kept as a raw
 * JsonObject so callers read keys such as "coupon". Gson leaves either field null when the reply
 * lacks it.
 */
package co.classplus.app.ui.tutor.couponManagement.couponModels;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class CouponBaseModel {
    @SerializedName("errors")
    private ArrayList<ErrorItem> errors;

    @SerializedName("data")
    private com.google.gson.JsonObject data;

    public ArrayList<ErrorItem> getErrors() { return errors; }
    /** The coupon found (under "coupon"), or the validator's answer. */
    public com.google.gson.JsonObject getData() { return data; }
    public void setErrors(ArrayList<ErrorItem> errors) { this.errors = errors; }

    public static class ErrorItem {
        @SerializedName("message")
        private String message;

        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
    }
}
