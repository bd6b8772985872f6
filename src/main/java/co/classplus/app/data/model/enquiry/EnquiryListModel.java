package co.classplus.app.data.model.enquiry;

public class EnquiryListModel {
}
