/*
 * Adds no members of its own; everything it holds comes from ListDataModel.
 */
package co.classplus.app.data.model.signups;

import co.classplus.app.data.model.base.ListDataModel;

public class SignUpsModel extends ListDataModel {
}
