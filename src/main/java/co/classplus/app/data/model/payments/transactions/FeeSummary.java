package co.classplus.app.data.model.payments.transactions;

/** A fee summary: the instalments' total (with tax) and their count. */
public class FeeSummary {
    /**
     * Both values read as 0 when the summary lacks these keys.
     */
    private double totalAmount;
    private int count;

    public double getTotalAmount() { return totalAmount; }
    public int getCount() { return count; }
}
