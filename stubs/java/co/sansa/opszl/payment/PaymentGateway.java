/*
 * Stand-in for the payment gateway: a checkout that takes no money. Every
 * payment answers unpaid, unless a test has called approveNextPayment() first; only then is a
 * payment id issued and the payment recorded as captured. The backend stand-in asks isCaptured()
 * before it confirms a purchase or a recharge.
 */
package co.sansa.opszl.payment;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class PaymentGateway {
    /** The checkout's answer: a payment id when paid, else null with the reason. */
    public interface Callback {
        void onPaymentResult(String paymentId, String failureReason);
    }

    private static final Map<String, Long> captured = new HashMap<>();
    private static boolean approveNext;

    private PaymentGateway() {
    }

    /** Runs a checkout of this amount (in rupees) for the order; answers at once. */
    public static void checkout(String orderId, long amount, Callback callback) {
        String paymentId = null;
        synchronized (PaymentGateway.class) {
            if (approveNext && orderId != null && amount >= 0) {
                approveNext = false;
                paymentId = "pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
                captured.put(paymentId, amount);
            }
        }
        callback.onPaymentResult(paymentId, paymentId == null ? "Payment not completed" : null);
    }

    /** True when the gateway captured this payment for this amount. */
    public static synchronized boolean isCaptured(String paymentId, long amount) {
        Long paid = paymentId == null ? null : captured.get(paymentId);
        return paid != null && paid == amount;
    }

    /** For tests only: the next checkout is paid. */
    public static synchronized void approveNextPayment() {
        approveNext = true;
    }
}
