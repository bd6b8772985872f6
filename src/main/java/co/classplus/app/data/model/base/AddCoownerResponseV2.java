/*
 * Declares no fields, so Gson parsing into it keeps nothing.
 */
package co.classplus.app.data.model.base;

public class AddCoownerResponseV2 {
}
