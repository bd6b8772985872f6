package co.classplus.app.ui.tutor.couponManagement.couponModels;

public class CouponListingBaseModel {
}
