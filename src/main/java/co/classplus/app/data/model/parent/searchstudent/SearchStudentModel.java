/*
 * Subclasses ListDataModel without adding anything, so it holds only what ListDataModel defines.
 */
package co.classplus.app.data.model.parent.searchstudent;

import co.classplus.app.data.model.base.ListDataModel;

public class SearchStudentModel extends ListDataModel {
}
