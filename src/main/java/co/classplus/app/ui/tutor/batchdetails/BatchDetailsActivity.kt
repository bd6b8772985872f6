/*
 * Shows a tutor's batch. The presenter loads the details by PARAM_BATCH_CODE and calls
 * showBatchList, which fills the header and class times and then asks the view model for the tab
 * order. Once that order arrives, or fails, showTabs builds the tabs a single time, opens the one
 * asked for, and each selection swaps a new fragment into the tab container. The batch's owner
 * gets an archive toggle and a study-material delete in the menu. Successful updates set
 * RESULT_CHANGED and trigger a refetch of the details.
 */
package co.classplus.app.ui.tutor.batchdetails

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.batch.detail.BatchDetailViewModel
import app.batch.details.BatchDetailsPresenter
import app.batch.details.BatchDetailsPresenterContract
import app.batch.details.BatchDetailsView
import app.batch.details.BatchTimingAdapter
import app.batch.timing.BatchTimingsFragment
import app.deeplink.DeeplinkRouter
import app.tutor.attendance.AttendanceFragment2
import app.ui.fragment.ResourceStatus
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.batch.list.BatchList
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.liveClasses.CreditsExhaustedMessage
import co.classplus.app.data.model.wellenia.CTAModel
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.tutor.batchdetails.students.StudentsFragment
import co.sansa.opszl.R
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_batch_details.*
import ui.batchtest.BatchTestsFragment

/**
 * A tutor's batch (PARAM_BATCH_CODE): its details and class times, then its tabs in the batch's
 * order (class timings by weekday, attendance, tests), and the admin menu (archive, study
 * material). Returns RESULT_CHANGED when the batch was changed here.
 */
class BatchDetailsActivity : BaseActivity(), BatchDetailsView, BatchTimingsFragment.TimingIntentListener,
    StudentsFragment.OnFragmentInteractionListener, AttendanceFragment2.BatchProvider {
    /**
     * Loads the batch and runs its admin actions, reporting back through the BatchDetailsView
     * methods in this class.
     */
    lateinit var batchPresenter: BatchDetailsPresenterContract<BatchDetailsView>
    lateinit var viewModel: BatchDetailViewModel
    /**
     * Null until the first details arrive. showTab, the menu methods and the batch getters all
     * depend on it.
     */
    private var currentBatch: BatchList? = null
    private var batchCode: String? = null
    /**
     * Starts as all three tabs in their default order. It is replaced only by a non-empty,
     * filtered order from the server.
     */
    private var tabKeys = DEFAULT_TABS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_details)
        val component = (application as ClassplusApplication).applicationComponent
        batchPresenter = BatchDetailsPresenter(component.dataManager, component.schedulerProvider, CompositeDisposable())
        batchPresenter.attachView(this)
        viewModel = ViewModelProvider(this, component.viewModelFactory)[BatchDetailViewModel::class.java]
        batchCode = intent.getStringExtra("PARAM_BATCH_CODE")
        rv_batch_timings.layoutManager = LinearLayoutManager(this)
        viewModel.getTabsOrderLiveData().observe(this) {
            // Only known keys are kept, in the server's order: a reply of [TESTS, NOTES, TIMINGS]
            // gives [TESTS, TIMINGS]. A reply with none of the known keys keeps the defaults.
            if (it.status == ResourceStatus.SUCCESS) it.data?.data?.filter { key -> key in DEFAULT_TABS }?.takeIf { keys -> keys.isNotEmpty() }?.let { keys -> tabKeys = keys }
            // Both success and error draw the tabs, so a failed order request still shows the
            // default set.
            if (it.status != ResourceStatus.LOADING) showTabs()
        }
        // The details come first. showBatchList asks for the tab order only after currentBatch is
        // set, so showTab has a batch to use.
        batchPresenter.fetchBatchDetails(batchCode.orEmpty())
        viewModel.fetchSurveyHash(batchCode)
    }

    /**
     * Lets the fragments' interfaces reach this screen as a BaseActivity.
     */
    override fun getActivity(): BaseActivity = this

    override fun showBatchList(batchList: BatchList?) {
        // A null batch leaves everything as it was.
        currentBatch = batchList ?: return
        batchPresenter.setBatch(batchList)
        tv_batch_name.text = batchList.name
        tv_batch_info.text = getString(R.string.batches_code_owner, batchList.batchCode, batchList.ownerName.orEmpty())
        rv_batch_timings.adapter = BatchTimingAdapter(this, batchList.timings, 0, false)
        // Rebuilds the menu, whose items depend on who owns this batch and on its archive flag.
        invalidateOptionsMenu()
        // The tab order is requested only while no tabs are drawn. Refetches after an archive
        // change or a new class skip it.
        if (tabs.tabCount == 0) viewModel.fetchTabsOrder(batchCode)
    }

    /**
     * Both presenter callbacks go through showBatchList.
     */
    override fun showBatchDetails(batchList: BatchList?) = showBatchList(batchList)

    /** The tabs (after their order came, or failed to): the one asked for by param_open_tab first. */
    private fun showTabs() {
        // The tabs are built only once. Every later call returns here.
        if (tabs.tabCount > 0) return
        tabKeys.forEach { tabs.addTab(tabs.newTab().setText(tabTitle(it)).setTag(it)) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.tag as String)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Adds seven day tabs, 0 to 6. The timings fragment is given the selected day's position.
        for (day in 0..6) day_tabs.addTab(day_tabs.newTab().setText(app.deeplink.DateUtils2.formatDay(day)))
        day_tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(TAB_TIMINGS)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // indexOf gives -1 for an absent or unknown key, and that becomes 0, the first tab. With
        // the default order, "TESTS" opens at index 2.
        val asked = tabKeys.indexOf(intent.getStringExtra("param_open_tab")).coerceAtLeast(0)
        // The first tab is selected as soon as it is added, so select() fires no selection event
        // for index 0. For that reason showTab is also called directly, so the chosen tab's
        // fragment always appears.
        tabs.getTabAt(asked)?.select()
        showTab(tabKeys[asked])
    }

    private fun tabTitle(key: String) = getString(when (key) {
        TAB_ATTENDANCE -> R.string.mark_attendance
        TAB_TESTS -> R.string.batches_tests
        else -> R.string.batches_class_timings
    })

    private fun showTab(key: String) {
        // No fragment is shown until the batch is known.
        val batch = currentBatch ?: return
        day_tabs.visibility = if (key == TAB_TIMINGS) View.VISIBLE else View.GONE
        // Every switch creates a new fragment. The timings fragment gets the selected day (0 when
        // no day is selected), the batch's ids and code, and whether the current user owns the
        // batch.
        val fragment: Fragment = when (key) {
            TAB_ATTENDANCE -> AttendanceFragment2.newInstance(batch.coownerSettings)
            TAB_TESTS -> BatchTestsFragment.newInstance(batch.batchCode)
            else -> BatchTimingsFragment.newInstance(day_tabs.selectedTabPosition.coerceAtLeast(0), batch.batchId, batch.courseId,
                batch.batchCode, batch.ownerId, batchPresenter.isCurrentUserId(batch.ownerId), batch.ownerName.orEmpty(), batch.ownerId)
        }
        // commitNow attaches the fragment before the next line calls into it.
        supportFragmentManager.beginTransaction().replace(R.id.batch_tab_container, fragment).commitNow()
        // the attendance tab lists its selected day's (today's) classes as it opens
        (fragment as? AttendanceFragment2)?.onEmptyState()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is shown only once the batch is loaded, and only to its owner. Returning false
        // keeps it hidden.
        val batch = currentBatch ?: return false
        if (!batchPresenter.isCurrentUserId(batch.ownerId)) return false
        // The label follows the flag: a batch with isArchive 1 offers unarchive, and any other
        // value offers archive.
        menu.add(0, MENU_ARCHIVE, 0, if (batch.isArchive == 1) R.string.batches_unarchive else R.string.batches_archive)
        // Deleting study material is offered only when the batch has a material URL.
        if (!batch.batchStudyMaterialUrl.isNullOrEmpty()) menu.add(0, MENU_STUDY_MATERIAL, 1, R.string.batches_delete_material)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val batch = currentBatch ?: return false
        when (item.itemId) {
            // Sends the opposite flag: 1 becomes 0, and any other value becomes 1. The result
            // comes back through updateArchiveStatus and onBatchUpdated.
            MENU_ARCHIVE -> batchPresenter.archiveBatch(batch.batchCode, if (batch.isArchive == 1) 0 else 1, 0)
            MENU_STUDY_MATERIAL -> batchPresenter.deleteStudyMaterial(batch.batchCode)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onBatchUpdated() {
        // Tells the opener the batch changed, and rebuilds the menu.
        setResult(RESULT_CHANGED)
        invalidateOptionsMenu()
    }

    override fun updateArchiveStatus(archiveStatus: Int) {
        // Refetching the details redraws the header and, through invalidateOptionsMenu, updates
        // the archive label. The tabs stay as they are.
        currentBatch?.let { batchPresenter.fetchBatchDetails(it.batchCode) }
    }

    override fun showCreditsPrompt(ctaInfo: CTAModel) = showCreditsExhaustedDialog(ctaInfo.creditsExhaustedPrompt)

    private var creditsDialog: AlertDialog? = null

    override fun showCreditsExhaustedDialog(creditsInfo: CreditsExhaustedMessage) {
        // Kept so that hideCreditsExhausted can close it. Pressing OK opens the prompt's deeplink
        // when it has one.
        creditsDialog = AlertDialog.Builder(this).setTitle(creditsInfo.title).setMessage(creditsInfo.message)
            .setPositiveButton(R.string.ok) { _, _ -> creditsInfo.deeplink?.let { openDeeplink(it) } }.show()
    }

    override fun hideCreditsExhausted() {
        creditsDialog?.dismiss()
    }

    override fun openDeeplink(deeplink: DeeplinkModel) = DeeplinkRouter.handleDeeplink(this, deeplink)

    /** The timings tab's add: the create-class screen, for its result. */
    override fun onIntentReady(intent: Intent) = startActivityForResult(intent, REQUEST_CREATE_CLASS)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a class is created, the timings fragment reloads its classes if it is the one
        // showing, and the details are fetched again so the header's class times include the new
        // class.
        if (requestCode == REQUEST_CREATE_CLASS && resultCode == RESULT_OK) {
            (supportFragmentManager.findFragmentById(R.id.batch_tab_container) as? BatchTimingsFragment)?.refreshClassList()
            currentBatch?.let { batchPresenter.fetchBatchDetails(it.batchCode) }
        }
    }

    override fun getBatch(): BatchList? = currentBatch

    /**
     * Also true while no batch is loaded, because null is not 1.
     */
    override fun isActiveBatch() = currentBatch?.isArchive != 1

    /**
     * Students aren't added from here: the toast shows the batch code to share instead.
     */
    override fun onAddStudentsClicked() = showToast(getString(R.string.batches_add_students_with_code, currentBatch?.batchCode))

    override fun onDestroy() {
        batchPresenter.detachView()
        super.onDestroy()
    }

    companion object {
        /**
         * Returned to the opener after any successful change made on this screen.
         */
        const val RESULT_CHANGED = 12322
        const val REQUEST_CREATE_CLASS = 1241
        const val TAB_TIMINGS = "TIMINGS"
        const val TAB_ATTENDANCE = "ATTENDANCE"
        const val TAB_TESTS = "TESTS"
        /**
         * The known tab keys in their default order. Orders from the server are filtered against
         * this list.
         */
        val DEFAULT_TABS = listOf(TAB_TIMINGS, TAB_ATTENDANCE, TAB_TESTS)
        private const val MENU_ARCHIVE = 1
        private const val MENU_STUDY_MATERIAL = 2
    }
}
