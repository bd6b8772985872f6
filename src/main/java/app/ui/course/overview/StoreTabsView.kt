/*
 * Callbacks for the store tabs presenter: the tab list, a 406 error message and a survey hash to
 * show.
 */
package app.ui.course.overview

import app.ui.fragment.PermissionCallbacks
import co.classplus.app.data.model.videostore.storetabs.TabModel
import java.util.ArrayList

interface StoreTabsView : PermissionCallbacks {

    fun showTabs(data: ArrayList<TabModel>)
    fun showError(data: String)
    fun showSurvey(surveyHash: String)

}
