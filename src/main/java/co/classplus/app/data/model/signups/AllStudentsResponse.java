/*
 * Declares no fields, so parsing into it keeps no JSON values.
 */
package co.classplus.app.data.model.signups;

public class AllStudentsResponse {
}
