package co.classplus.app.data.model.payments.transactions;

/** The unpaid instalments' summary. */
public class UnpaidSummaryModel {
    /**
     * Unannotated, so the JSON key is the field name "data". Renaming the field breaks parsing.
     */
    private FeeSummary data;

    public FeeSummary getData() { return data; }
}
