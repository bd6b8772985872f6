/*
 * Reads an "errors" array and a "data" object, which holds the coupon list and the course price as
 * raw JsonObjects plus a redemption id. Any level is null when its key is absent. In CouponsData
 * only the coupon list has a setter, so coursePrice and redeemId come from parsing alone.
 */
package co.classplus.app.data.model.videostore.overview;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class CourseCouponsModel {
    @SerializedName("errors")
    private ArrayList<ErrorItem> errors;
    @SerializedName("data")
    private CouponsData data;

    public ArrayList<ErrorItem> getErrors() { return errors; }
    public void setErrors(ArrayList<ErrorItem> errors) { this.errors = errors; }

    public CouponsData getData() { return data; }
    public void setData(CouponsData data) { this.data = data; }

    /**
     * Same shape as CourseCouponApplyModel.ErrorItem but a distinct type, so a list of one cannot
     * be passed where the other is expected.
     */
    public static class ErrorItem {
        @SerializedName("message")
        private String message;

        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
    }

    /**
     * Static so Gson can instantiate it without an outer CourseCouponsModel.
     */
    public static class CouponsData {
        @SerializedName("couponsList")
        private ArrayList<JsonObject> couponsList;

        /**
         * Kept as a raw JsonObject, so its keys are read by name where it is used, and a renamed
         * key shows up only there, not at parse time.
         */
        @SerializedName("coursePrice")
        private JsonObject coursePrice;
        @SerializedName("redeemId")
        private String redeemId;

        public ArrayList<JsonObject> getCouponsList() { return couponsList; }
        /** The course's price, the claimed coupon's discount and what is left to pay. */
        public JsonObject getCoursePrice() { return coursePrice; }
        /** The id of the coupon redemption this user claimed for the course, or null. */
        public String getRedeemId() { return redeemId; }
        public void setCouponsList(ArrayList<JsonObject> couponsList) { this.couponsList = couponsList; }
    }
}
