/*
 * Shows a user's profile as tabs. onCreate asks dataManager for the profile tabs of the user. The
 * answer sets the title, stores metaData and the tab list, adds one TabLayout tab per entry and
 * selects the starting one. Selecting a tab runs showTab, which maps the tab's category to a
 * fragment and puts it in the container. onNameChanged, from InfoListener, sets the title, and the
 * request is dropped in onDestroy.
 */
package co.classplus.app.ui.common.userprofile

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.profile.info.StudentInfoFragment
import app.ui.student.performance.PerformanceFragment
import app.ui.studentprofile.assignment.StudentAssignmentFragment
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.studentprofile.MetaData
import co.classplus.app.data.model.studentprofile.Tab
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.CompositeDisposable

/**
 * A user's profile (EXTRA_USER_ID, else the logged-in user's own): its tabs as the backend lists
 * them, each shown by its fragment: info, performance, assignments, and the fees tab.
 */
class UserProfileActivity : BaseActivity(), StudentInfoFragment.InfoListener {
    private val disposables = CompositeDisposable()
    private var metaData: MetaData? = null
    /**
     * Indexed by TabLayout position, so it must keep the order in which the tabs were added; it is
     * empty until the answer arrives.
     */
    var tabs: List<Tab> = emptyList()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        // A missing or non-numeric extra falls back to the logged-in user's id.
        val userId = intent.getStringExtra(EXTRA_USER_ID)?.toIntOrNull() ?: dataManager.userId
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tabs[tab.position])
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        val schedulers = (application as ClassplusApplication).applicationComponent.schedulerProvider
        onLoadingStarted()
        disposables.add(dataManager.getProfileTabs(dataManager.accessToken, userId)
            .subscribeOn(schedulers.io()).observeOn(schedulers.ui())
            .subscribe({ response ->
                onLoadingFinished()
                metaData = response.data?.metaData
                title = metaData?.name
                tabs = response.data?.tabs.orEmpty()
                // Tabs are added unselected, so the listener does not fire while they are being
                // built.
                tabs.forEach { tabLayout.addTab(tabLayout.newTab().setText(it.name), false) }
                // The tab name is matched ignoring case; with no match or no extra, indexOfFirst
                // gives -1 and maxOf turns it into the first tab. Example: for tabs Info and Fees,
                // with EXTRA_TAB_NAME "fees", the screen starts at index 1.
                val start = tabs.indexOfFirst { it.name.equals(intent.getStringExtra(EXTRA_TAB_NAME), true) }
                // With no tabs, getTabAt returns null and nothing is shown.
                tabLayout.getTabAt(maxOf(start, 0))?.select()
            }, { presenter.handleApiError(it as? RetrofitException, null, "API_PROFILE_TABS") }))
    }

    private fun showTab(tab: Tab) {
        val fragment: Fragment = when (tab.tabCategory) {
            TAB_INFO -> StudentInfoFragment.newInstance(metaData, tab)
            // A performance tab without sub-tabs returns early, so the current fragment stays.
            TAB_PERFORMANCE -> PerformanceFragment.newInstance(metaData, tab, tab.subTabs?.firstOrNull() ?: return)
            TAB_ASSIGNMENTS -> StudentAssignmentFragment.newInstance(metaData, tab)
            // The fees tab needs paymentsTab to be set; while it is null, as for unknown
            // categories, the shown fragment stays.
            TAB_PAYMENTS -> paymentsTab?.invoke(metaData, tab) ?: return
            else -> return
        }
        supportFragmentManager.beginTransaction().replace(R.id.tab_container, fragment).commitNow()
    }

    override fun onNameChanged(name: String) {
        title = name
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_USER_ID = "EXTRA_USER_ID"
        const val EXTRA_TAB_NAME = "EXTRA_TAB_NAME"
        const val TAB_INFO = 1
        const val TAB_PAYMENTS = 4
        const val TAB_PERFORMANCE = 5
        const val TAB_ASSIGNMENTS = 6

        /** The fees tab's fragment (the store area's TalbeRixFragment), set where that area starts. */
        @JvmStatic
        var paymentsTab: ((MetaData?, Tab) -> Fragment)? = null
    }
}
