/*
 * Lists store courses. onCreate sets the title from the intent, builds a StoreTabsPresenter on the
 * screen's dataManager, schedulers and disposables, attaches this view and asks for the tabs. The
 * presenter answers through showTabs, showError or showSurvey. The view is detached in onDestroy
 * before the superclass is torn down. showTabs keeps the tab whose id matches
 * PARAM_TAB_CATEGORY_ID, or every tab when that extra is null or empty, and makes one row per
 * course.
 */
package co.classplus.app.ui.common.videostore.courseListing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.course.overview.StoreTabsPresenter
import app.ui.course.overview.StoreTabsView
import co.classplus.app.data.model.videostore.storetabs.TabModel
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.classplus.app.ui.common.videostore.StoreScreen
import co.classplus.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity

/** The courses of a store tab (PARAM_TAB_CATEGORY_ID; all tabs without it); a course opens its page. */
class CourseListingActivity : StoreScreen(), StoreTabsView {
    lateinit var presenter: StoreTabsPresenter<StoreTabsView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("PARAM_TAB_CATEGORY_NAME")?.let { titleView.text = it }
        presenter = StoreTabsPresenter(dataManager, schedulers, disposables())
        presenter.attachView(this)
        presenter.fetchTabs()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showTabs(data: ArrayList<TabModel>) {
        val tabId = intent.getStringExtra("PARAM_TAB_CATEGORY_ID")
        // Clears the old rows first, so a second callback replaces the rows rather than adding to
        // them.
        list.removeAllViews()
        // Ids are compared as text because createIntent stores tab.id.toString(). For example, a
        // tab with id 12 matches "12".
        data.filter { tabId.isNullOrEmpty() || it.id.toString() == tabId }.flatMap { it.courses.orEmpty() }.forEach { c ->
            row(c.get("name").asString + " · ₹" + c.get("price").asLong) {
                startActivity(Intent(this, OnlineBatchDetailActivity::class.java).putExtra(OnlineBatchDetailActivity.PARAM_COURSE_ID, c.get("id").asInt))
            }
        }
    }

    override fun showError(data: String) = showToast(data)

    override fun showSurvey(surveyHash: String) =
        startActivity(Intent(this, LoginLandingActivity::class.java).putExtra("PARAM_SURVEY_HASH", surveyHash))

    companion object {
        fun createIntent(context: Context, tab: TabModel): Intent = Intent(context, CourseListingActivity::class.java)
            .putExtra("PARAM_TAB_CATEGORY_ID", tab.id.toString()).putExtra("PARAM_TAB_CATEGORY_NAME", tab.name)
    }
}
