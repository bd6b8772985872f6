package co.classplus.app.data.model.credit;

/**
 * Declares no fields or methods, so Gson fills nothing into it.
 */
public class SmsRechargeResponseModel {
}
