/*
 * Builds the home in onCreate: it takes the LaunchViewModel from the app's factory, attaches
 * observers for tabs, organisation details, sharing data, toolbar items and deeplinks, and only
 * then starts the fetches. The tabs list and the bottom menu are linked by index, a menu item's id
 * being its position in tabs, which showTab and the badge rely on. Toolbar items follow the same
 * scheme in their own menu group, rebuilt whenever a new list arrives.
 */
package co.classplus.app.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.batch.list.StudentBatchesFragment
import app.batches.list.BatchesListFragment
import app.deeplink.AppConstants
import app.deeplink.DeeplinkRouter
import app.ui.fragment.ResourceStatus
import app.ui.launch.viewmodel.LaunchViewModel
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.ToolbarItem
import co.classplus.app.data.model.tabs.BottomTabsResponse
import co.classplus.app.ui.common.dynamicscreen.DynamicScreenFragment
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.classplus.app.ui.common.notifications.NotificationsActivity
import co.classplus.app.ui.common.settings.SettingsActivity
import co.classplus.app.ui.tutor.grow.videos.GrowVideosFragment
import co.sansa.opszl.R
import com.drawing.app.DrawingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The home of a logged-in user (HomeActivity, StudentHomeActivity, ParentHomeActivity): the bottom
 * tabs that the organisation sets for the role, each showing its fragment (HomeTabs), the unread
 * badge, a sharing card not shown before, the organisation's toolbar items, and the one-off deeplink
 * of the home's survey.
 */
abstract class HomeShellActivity : BaseActivity() {
    /**
     * HomeDeeplinkPresenter also reads it; any read before onCreate assigns it throws.
     */
    lateinit var viewModel: LaunchViewModel
    protected lateinit var userText: TextView
    /**
     * Replaced as a whole when tabs load and empty until then, a case showTab and showUnreadBadge
     * both handle.
     */
    private var tabs: List<BottomTabsResponse.Tab> = emptyList()
    private var toolbarItems: List<ToolbarItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        viewModel = ViewModelProvider(this, (application as ClassplusApplication).applicationComponent.viewModelFactory)[LaunchViewModel::class.java]
        observeSession(viewModel.getBaseNavigator(), viewModel::onRetry)
        userText = findViewById(R.id.tv_home_user)
        userText.text = getString(R.string.home_hello, viewModel.getCurrentUser()?.name)
        val nav = findViewById<BottomNavigationView>(R.id.home_tabs)
        nav.setOnItemSelectedListener { item -> showTab(item.itemId); true }
        viewModel.getBottomTabs().observe(this) { resource ->
            if (resource.status != ResourceStatus.SUCCESS) return@observe
            // Keeps only as many tabs as the bar can show; with 7 tabs and a limit of 5, tabs 6
            // and 7 are dropped.
            tabs = resource.data?.data?.tabs.orEmpty().take(nav.maxItemCount)
            nav.menu.clear()
            // Item id and order are both the tab's index, so a selected item's id indexes tabs
            // directly.
            tabs.forEachIndexed { i, tab -> nav.menu.add(0, i, i, tab.name).setIcon(R.drawable.ic_home_tab) }
            showUnreadBadge()
            // indexOfFirst gives -1 when no tab has the requested type or none was requested;
            // maxOf turns that into 0, the first tab.
            val named = maxOf(0, tabs.indexOfFirst { it.type == intent.getStringExtra(LoginLandingActivity.PARAM_TAB_NAME) })
            // An empty tab list has no item to check, so nothing is shown.
            if (tabs.isNotEmpty()) {
                nav.menu.getItem(named).isChecked = true
                showTab(named)
            }
        }
        // the organisation's details save the unread count (from the user's details fetched first)
        viewModel.getOrgDetails().observe(this) { if (it.status == ResourceStatus.SUCCESS) showUnreadBadge() }
        viewModel.getAppSharingData().observe(this) { event ->
            if (event.pending) findViewById<View>(R.id.tv_share_card).visibility = View.VISIBLE
            // Cleared after the first delivery, so a re-delivered event, as after rotation, does
            // not show the card again.
            event.pending = false
        }
        viewModel.getToolbarItems().observe(this) { event ->
            if (event == null || !event.pending) return@observe
            event.pending = false
            toolbarItems = event.data.orEmpty().filterNotNull()
            // Makes the system call onCreateOptionsMenu again, which adds the new items.
            invalidateOptionsMenu()
        }
        viewModel.getDeeplink().observe(this) { deeplink -> deeplink?.let { DeeplinkRouter.handleDeeplink(this, it) } }
        // The badge is synced with the stored count at once; later results refresh it through
        // showUnreadBadge.
        viewModel.syncCountWithApp(viewModel.getUnreadCount())
        viewModel.fetchBottomTabs()
        viewModel.getOrganizationDetails()?.let { viewModel.filterAppSharingData(it) }
        viewModel.fetchUserDetails()
        viewModel.fetchSurveyMonkeyHash(getString(R.string.classplus_org_code))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.menu_settings, 1, R.string.settings)
        menu.add(0, R.id.menu_notifications, 0, R.string.notification_centre)
        menu.add(0, R.id.menu_drawing, 2, R.string.drawing_board)
        // Toolbar items get their own group, an id equal to their index, and orders after the
        // three fixed entries (0 to 2).
        toolbarItems.forEachIndexed { i, item -> menu.add(TOOLBAR_ITEMS, i, 3 + i, item.title) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The group is checked first because a toolbar item's id is just its index, meaningless
        // outside that group.
        if (item.groupId == TOOLBAR_ITEMS) return true.also { toolbarItems[item.itemId].deeplink?.let { DeeplinkRouter.handleDeeplink(this, it) } }
        if (item.itemId == R.id.menu_notifications) return true.also { startActivity(Intent(this, NotificationsActivity::class.java)) }
        if (item.itemId == R.id.menu_drawing) return true.also { startActivity(DrawingActivity.newIntent(this, arrayListOf())) }
        if (item.itemId != R.id.menu_settings) return super.onOptionsItemSelected(item)
        startActivity(Intent(this, SettingsActivity::class.java))
        return true
    }

    /** The Home tab's badge: the unread count saved last, none at 0; the launcher's badge too. */
    private fun showUnreadBadge() {
        // Before tabs load the menu has no item 0 to carry a badge.
        if (tabs.isEmpty()) return
        val nav = findViewById<BottomNavigationView>(R.id.home_tabs)
        val unread = viewModel.getUnreadCount()
        // Item id 0 is the first tab; e.g. an unread count of 3 shows 3, and 0 removes the badge.
        if (unread > 0) nav.getOrCreateBadge(0).number = unread else nav.removeBadge(0)
        viewModel.syncCountWithApp(unread)
    }

    private fun showTab(index: Int) {
        val tab = tabs.getOrNull(index) ?: return
        supportFragmentManager.beginTransaction()
            .replace(R.id.home_container, HomeTabs.fragmentFor(viewModel.getUserType(), tab.type, tab.name)).commit()
    }

    private companion object {
        /**
         * Group 1 keeps toolbar items apart from the fixed items, which use group 0.
         */
        const val TOOLBAR_ITEMS = 1
    }
}

/** The fragment of each home tab. An area puts its tab's fragment here as it comes in. */
object HomeTabs {
    /**
     * Picks the fragment by tab type; SCREEN_BATCHES depends on the role, and any unknown or null
     * type gets a placeholder carrying the tab's name.
     */
    fun fragmentFor(userType: Int, type: String?, name: String?): Fragment = when (type) {
        "SCREEN_BATCHES" -> if (userType == AppConstants.UserRole.TUTOR.value) BatchesListFragment.newInstanceWithApiWork(null, null, true)
            else StudentBatchesFragment.newInstanceWithWork(null, null, true)
        "SCREEN_STORE" -> co.classplus.app.ui.common.videostore.StoreTabsFragment()
        "SCREEN_HOME" -> DynamicScreenFragment.newInstance("HOME", name)
        "SCREEN_GROW" -> GrowVideosFragment()
        else -> TabPlaceholderFragment().apply { arguments = Bundle().apply { putString("name", name) } }
    }
}

/** A tab with no screen in the app (Chats, Reports): it shows the tab's name. */
class TabPlaceholderFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_tab, container, false).also {
            // The name comes from the arguments fragmentFor sets; a missing one leaves the label
            // empty.
            it.findViewById<TextView>(R.id.tv_tab_name).text = arguments?.getString("name")
        }
}
