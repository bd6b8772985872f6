/*
 * Holds no fields, so parsing into it keeps no values.
 */
package co.classplus.app.data.model.utm;

public class UtmModel {
}
