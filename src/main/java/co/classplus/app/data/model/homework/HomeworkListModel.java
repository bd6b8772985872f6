/*
 * Declares no members; only the type name exists.
 */
package co.classplus.app.data.model.homework;

public class HomeworkListModel {
}
