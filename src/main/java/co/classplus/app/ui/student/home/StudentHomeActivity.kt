package co.classplus.app.ui.student.home

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import app.batch.list.StudentBatchesFragment
import co.classplus.app.ui.base.HomeDeeplinkPresenter
import co.classplus.app.ui.base.HomeShellActivity
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.sansa.opszl.R

class StudentHomeActivity : HomeShellActivity(), StudentBatchesFragment.FragmentInteractionListener {
    val presenter by lazy { HomeDeeplinkPresenter(this) }

    /** Opens the batches tab at the requests to join a batch ([batchCode] one of them, or all). */
    fun openBatchRequests(batchCode: String?) = startActivity(Intent(this, LoginLandingActivity::class.java)
        .putExtra("PARAM_TAB_NAME", "SCREEN_BATCHES").putExtra("OPEN_BATCH_REQUEST", batchCode))

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.menu_join_batch, 0, R.string.batches_join_batch)
        return super.onCreateOptionsMenu(menu)
    }

    /** Join a batch: the batches tab's batch-code dialog, when that tab is shown. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_join_batch) return super.onOptionsItemSelected(item)
        (supportFragmentManager.findFragmentById(R.id.home_container) as? StudentBatchesFragment)?.showBatchCodeDialog()
        return true
    }
}
