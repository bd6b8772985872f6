package co.classplus.app.ui.tutor.home

import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import app.batches.list.BatchesListFragment
import co.classplus.app.ui.base.HomeDeeplinkPresenter
import co.classplus.app.ui.base.HomeShellActivity
import co.sansa.opszl.R

class HomeActivity : HomeShellActivity(), BatchesListFragment.OnFragmentInteractionListener {
    /**
     * Lazy, so the presenter is built on first use rather than at construction.
     */
    val presenter by lazy { HomeDeeplinkPresenter(this) }

    /** Told when a tutor whose premium plan has expired asks for a premium screen. */
    fun showPremiumExpired() = Toast.makeText(this, R.string.deeplinks_premium_expired, Toast.LENGTH_LONG).show()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.menu_add_batch, 0, R.string.batches_add_batch)
        return super.onCreateOptionsMenu(menu)
    }

    /** Add batch: the batches tab's own add (its plan checks), when that tab is shown. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_add_batch) return super.onOptionsItemSelected(item)
        (supportFragmentManager.findFragmentById(R.id.home_container) as? BatchesListFragment)?.onAddBatchClick()
        return true
    }
}
