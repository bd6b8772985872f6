package co.classplus.app.data.model.payments.transactions;

/** The paid instalments' summary. */
public class PaidSummaryModel {
    private FeeSummary data;

    public FeeSummary getData() { return data; }
}
