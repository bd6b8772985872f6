/*
 * Holds no fields, so a parsed instance carries no values.
 */
package co.classplus.app.data.model.sms;

public class SmsCountModel {
}
