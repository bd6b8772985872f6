package co.classplus.app.ui.tutor.home.batcheslist.allbatches

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.batches.list.BatchesListFragment
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R

/** The tutor's batch list on a screen of its own (its tab: 1 the archived batches, 0 the active ones), with the add-batch action. */
class AllBatchesActivity : BaseActivity(), BatchesListFragment.OnFragmentInteractionListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_batches)
        if (savedInstanceState == null) {
            // Added on first creation only; after recreation the restored fragment is kept.
            val list = BatchesListFragment.newInstanceWithApiWork(null, null, true)
            // The tab goes into the arguments the factory created. requireArguments throws if
            // there are none. A missing extra gives 1, the archived batches.
            list.requireArguments().putInt(BatchesListFragment.PARAM_IS_ARCHIVE, intent.getIntExtra("PARAM_TAB_TYPE", 1))
            supportFragmentManager.beginTransaction().replace(R.id.all_batches_container, list).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.menu_add_batch, 0, R.string.batches_add_batch)
        // Unlike HomeActivity, super is not called. Returning true shows the menu.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_add_batch) return super.onOptionsItemSelected(item)
        (supportFragmentManager.findFragmentById(R.id.all_batches_container) as? BatchesListFragment)?.onAddBatchClick()
        return true
    }

    companion object {
        /** The batch list opened on tab [tabType] (1, SCREEN_BATCHES_ARCHIVE's default: the archived batches). */
        fun createIntent(context: Context, tabType: Int): Intent =
            Intent(context, AllBatchesActivity::class.java).putExtra("PARAM_TAB_TYPE", tabType)
    }
}
