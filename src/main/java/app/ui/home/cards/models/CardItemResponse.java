/*
 * Gson model of a card item response: a list of error messages, and a data object holding validity
 * info, each field mapped by its JSON key.
 */
package app.ui.home.cards.models;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class CardItemResponse {
    /**
     * Null when the response has no errors key, because Gson leaves absent fields unset.
     */
    @SerializedName("errors")
    private ArrayList<ErrorItem> errors;
    @SerializedName("data")
    private CardItemData data;

    public ArrayList<ErrorItem> getErrors() { return errors; }
    public void setErrors(ArrayList<ErrorItem> errors) { this.errors = errors; }

    public CardItemData getData() { return data; }
    public void setData(CardItemData data) { this.data = data; }

    public static class ErrorItem {
        @SerializedName("message")
        private String message;

        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
    }

    public static class CardItemData {
        @SerializedName("validityInfo")
        private ValidityInfo validityInfo;

        public ValidityInfo getValidityInfo() { return validityInfo; }
        public void setValidityInfo(ValidityInfo validityInfo) { this.validityInfo = validityInfo; }
    }

    public static class ValidityInfo {
        @SerializedName("valid")
        private Boolean valid;

        /**
         * Returns a Boolean object, so it is null when the JSON has no valid key, and unboxing it
         * directly would then throw.
         */
        public Boolean getValid() { return valid; }
        public void setValid(Boolean valid) { this.valid = valid; }
    }
}
