package co.classplus.app.data.model.counselling;

import co.classplus.app.data.model.base.ListDataModel;

/**
 * Adds nothing to ListDataModel, so it has exactly the members that type declares.
 */
public class CounsellingModel extends ListDataModel {
}
