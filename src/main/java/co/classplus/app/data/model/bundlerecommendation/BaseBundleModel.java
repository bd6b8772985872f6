/*
 * Carries an error list and an untyped "data" map that Gson fills with whatever JSON arrives.
 * Numbers inside the map come back as Double and nested objects as maps.
 */
package co.classplus.app.data.model.bundlerecommendation;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.HashMap;

public class BaseBundleModel {
    @SerializedName("errors")
    private ArrayList<ErrorItem> errors;
    @SerializedName("data")
    private HashMap<String, Object> data;

    public ArrayList<ErrorItem> getErrors() { return errors; }
    public void setErrors(ArrayList<ErrorItem> errors) { this.errors = errors; }

    public HashMap<String, Object> getData() { return data; }
    public void setData(HashMap<String, Object> data) { this.data = data; }

    /**
     * Each error keeps only its "message" text; other keys are ignored.
     */
    public static class ErrorItem {
        @SerializedName("message")
        private String message;

        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
    }
}
