/*
 * Declares no fields, so Gson fills nothing into its instances.
 */
package co.classplus.app.data.model.base;

public class NameIdModelV1 {
}
