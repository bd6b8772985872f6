/*
 * Shows the store's tabs as rows in the store screen layout. Once the view is ready, the fragment
 * is injected and the presenter is attached and asked for the tabs and the survey hash. showTabs
 * draws the rows, showSurvey opens the login landing with the hash, and errors become toasts. The
 * presenter is detached together with the view.
 */
package co.classplus.app.ui.common.videostore

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.course.overview.StoreTabsPresenter
import app.ui.course.overview.StoreTabsView
import app.ui.fragment.BasePermissionFragment
import co.classplus.app.data.model.videostore.storetabs.TabModel
import co.classplus.app.ui.common.videostore.courseListing.CourseListingActivity
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.sansa.opszl.R

/** The home's store tab: the store's tabs, each opening its course listing; the store's survey. */
class StoreTabsFragment : BasePermissionFragment(), StoreTabsView {
    lateinit var presenter: StoreTabsPresenter<StoreTabsView>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_store_screen, container, false)

    override fun onViewReady(view: View) {
        // presenter is lateinit, so it must be set by this injection before the next line reads
        // it; a null component throws here.
        getComponent()!!.inject(this)
        presenter.attachView(this)
        view.findViewById<TextView>(R.id.store_title).setText(R.string.store_title)
        presenter.fetchTabs()
        presenter.fetchSurveyHash(context)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showTabs(data: ArrayList<TabModel>) {
        val list = requireView().findViewById<LinearLayout>(R.id.store_list)
        // Earlier rows are removed, so a second answer replaces the list rather than adding to it.
        list.removeAllViews()
        data.forEach { tab ->
            list.addView(TextView(context).apply {
                text = tab.name
                setPadding(0, 16, 0, 16)
                // Each row opens the course listing of its own tab.
                setOnClickListener { startActivity(CourseListingActivity.createIntent(context, tab)) }
            })
        }
    }

    override fun showError(data: String) = showToast(data)

    override fun showSurvey(surveyHash: String) =
        startActivity(Intent(context, LoginLandingActivity::class.java).putExtra("PARAM_SURVEY_HASH", surveyHash))

}
