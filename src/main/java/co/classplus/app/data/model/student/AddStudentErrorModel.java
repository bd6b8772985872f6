/*
 * Declares no fields, so Gson maps no error values into it.
 */
package co.classplus.app.data.model.student;

public class AddStudentErrorModel {
}
