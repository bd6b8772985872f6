package co.classplus.app.data.model.payments.transactions;

/** The upcoming instalments' summary. */
public class UpcomingSummaryModel {
    private FeeSummary data;

    public FeeSummary getData() { return data; }
}
