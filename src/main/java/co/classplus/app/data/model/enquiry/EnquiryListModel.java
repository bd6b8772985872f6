/*
 * Adds nothing to ListDataModel; all fields and methods are inherited from it.
 */
package co.classplus.app.data.model.enquiry;

import co.classplus.app.data.model.base.ListDataModel;

public class EnquiryListModel extends ListDataModel {
}
