package app.ui.home.fees.record;

public class FeeRecordResponse {
}
