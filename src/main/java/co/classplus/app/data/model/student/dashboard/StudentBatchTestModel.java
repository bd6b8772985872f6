/*
 * No fields are declared, so parsing into it keeps nothing.
 */
package co.classplus.app.data.model.student.dashboard;

public class StudentBatchTestModel {
}
