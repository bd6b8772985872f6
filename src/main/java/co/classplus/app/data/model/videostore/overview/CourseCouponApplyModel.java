/*
 * Pairs an "errors" array of message objects with a "data" object holding a string id, both read
 * by Gson from a JSON reply and null when their key is absent.
 */
package co.classplus.app.data.model.videostore.overview;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class CourseCouponApplyModel {
    @SerializedName("errors")
    private ArrayList<ErrorItem> errors;
    @SerializedName("data")
    private CouponApplyData data;

    public ArrayList<ErrorItem> getErrors() { return errors; }
    public void setErrors(ArrayList<ErrorItem> errors) { this.errors = errors; }

    public CouponApplyData getData() { return data; }
    public void setData(CouponApplyData data) { this.data = data; }

    /**
     * Static nested classes let Gson build instances without an enclosing object. This ErrorItem
     * is a separate type from the one in CourseCouponsModel, though both share one shape.
     */
    public static class ErrorItem {
        @SerializedName("message")
        private String message;

        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
    }

    public static class CouponApplyData {
        @SerializedName("id")
        private String id;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
    }
}
