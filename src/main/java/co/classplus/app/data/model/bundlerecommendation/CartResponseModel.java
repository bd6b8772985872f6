/*
 * Wraps a cart reply: a status string and a "data" object whose only field is the order id, kept
 * as a string.
 */
package co.classplus.app.data.model.bundlerecommendation;

import com.google.gson.annotations.SerializedName;

public class CartResponseModel {
    @SerializedName("status")
    private String status;
    /**
     * Null when the response lacks "data", so reading the order id needs a check first.
     */
    @SerializedName("data")
    private CartData data;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public CartData getData() { return data; }
    public void setData(CartData data) { this.data = data; }

    public static class CartData {
        @SerializedName("orderId")
        private String orderId;

        public String getOrderId() { return orderId; }
        public void setOrderId(String orderId) { this.orderId = orderId; }
    }
}
