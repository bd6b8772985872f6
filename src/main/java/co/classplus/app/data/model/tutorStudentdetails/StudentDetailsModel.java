/*
 * Holds no fields, so no JSON values are mapped into it.
 */
package co.classplus.app.data.model.tutorStudentdetails;

public class StudentDetailsModel {
}
