package co.classplus.app.data.model.studentprofile.payments;

public class PaymentsResponseModel {
}
