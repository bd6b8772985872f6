/*
 * Declares no fields, so parsing into it reads no values.
 */
package co.classplus.app.data.model.tutordashboard;

public class AddFacultyContactsModel {
}
