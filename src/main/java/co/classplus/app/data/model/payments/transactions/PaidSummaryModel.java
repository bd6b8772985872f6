package co.classplus.app.data.model.payments.transactions;

public class PaidSummaryModel {
}
