/*
 * Shows one tab per notification type allowed for the user's role. Selecting a tab swaps in a
 * NotificationPanelFragment for that tab's type. The panel can report a scheduled count back,
 * which is then appended to the SCHEDULED tab's label.
 */
package co.classplus.app.ui.common.notifications

import android.os.Bundle
import app.deeplink.AppConstants
import app.ui.notification.panel.NotificationPanelFragment
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import com.google.android.material.tabs.TabLayout

/** The notification centre, opened from the home toolbar: a tutor's SCHEDULED, SENT and RECEIVED tabs, others' RECEIVED. */
class NotificationsActivity : BaseActivity(), NotificationPanelFragment.OnFragmentInteractionListener {
    private lateinit var tabs: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)
        title = getString(R.string.notification_centre)
        tabs = findViewById(R.id.tabs_notifications)
        val types = if (dataManager.userType == AppConstants.UserRole.TUTOR.value)
            listOf("SCHEDULED" to R.string.notification_tab_scheduled, "SENT" to R.string.notification_tab_sent,
                "RECEIVED" to R.string.notification_tab_received)
        else listOf("RECEIVED" to R.string.notification_tab_received)
        // The listener is registered before any tab is added, so adding the first tab, which
        // TabLayout selects on its own, already loads that tab's panel.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Each tab's tag holds its type string, as set when the tabs are added below.
                supportFragmentManager.beginTransaction().replace(R.id.notifications_container,
                    NotificationPanelFragment.newInstance(tab.tag as String)).commit()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        for ((type, name) in types) tabs.addTab(tabs.newTab().setText(name).setTag(type))
    }

    override fun setScheduledCount(scheduledCount: Int?) {
        // Returns without changes when there is no SCHEDULED tab, which is the case for
        // non-tutors.
        val tab = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { it.tag == "SCHEDULED" } ?: return
        // A count of 4 gives the scheduled label followed by " (4)"; a null or 0 count gives the
        // plain label.
        tab.text = getString(R.string.notification_tab_scheduled) + if ((scheduledCount ?: 0) > 0) " ($scheduledCount)" else ""
    }
}
