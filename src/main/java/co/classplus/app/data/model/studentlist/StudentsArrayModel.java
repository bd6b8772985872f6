/*
 * Holds no fields, so Gson maps no JSON values into it.
 */
package co.classplus.app.data.model.studentlist;

public class StudentsArrayModel {
}
