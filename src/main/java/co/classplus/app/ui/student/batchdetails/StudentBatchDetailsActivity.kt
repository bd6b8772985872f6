/*
 * Shows one batch to a student. A presenter loads the batch's details and its tab settings by the
 * code in PARAM_BATCH_CODE, then calls back into showBatchDetails and showTabSettings in whatever
 * order the replies arrive. The details fill the name, the code-and-owner line and the class-time
 * list. The settings decide whether the tests fragment goes into the tab container. The presenter
 * is attached before either fetch and detached in onDestroy.
 */
package co.classplus.app.ui.student.batchdetails

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.batch.details.BatchTimingAdapter
import app.ui.batch.BatchDetailPresenter
import app.ui.batch.BatchDetailPresenterContract
import app.ui.batch.BatchDetailView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.batch.list.BatchList
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_batch_details.*
import ui.batchtest.BatchTestsFragment

/** A student's (or a parent's child's) batch (PARAM_BATCH_CODE): its details, class times and tests. */
class StudentBatchDetailsActivity : BaseActivity(), BatchDetailView {
    lateinit var batchPresenter: BatchDetailPresenterContract<BatchDetailView>
    private var batchCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_details)
        val component = (application as ClassplusApplication).applicationComponent
        batchPresenter = BatchDetailPresenter(component.dataManager, component.schedulerProvider, CompositeDisposable())
        batchPresenter.attachView(this)
        // A missing extra becomes an empty code, and both fetches below are still made with it.
        batchCode = intent.getStringExtra("PARAM_BATCH_CODE").orEmpty()
        // The layout manager is set now because the adapter only arrives later, in
        // showBatchDetails.
        rv_batch_timings.layoutManager = LinearLayoutManager(this)
        batchPresenter.fetchBatchDetail(batchCode)
        batchPresenter.fetchTabSettings(batchCode)
    }

    override fun showBatchDetails(data: BatchList) {
        tv_batch_name.text = data.name
        tv_batch_info.text = getString(R.string.batches_code_owner, data.batchCode, data.ownerName.orEmpty())
        // Each call builds a new adapter, which replaces the previous class-time list.
        rv_batch_timings.adapter = BatchTimingAdapter(this, data.timings, 0, false)
    }

    /** The tests tab, when the batch's tabs have it. */
    override fun showTabSettings(data: BatchTabsOrderSettings) {
        // An empty tab list counts as showing tests, so a batch with no tab settings still gets
        // them. A non-empty list without "TESTS" hides them.
        val showTests = data.data.isEmpty() || "TESTS" in data.data
        tabs.visibility = View.GONE
        // The fragment is added only when the container is empty. A fragment already there, such
        // as one restored after recreation, is left in place and not duplicated.
        if (showTests && supportFragmentManager.findFragmentById(R.id.batch_tab_container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.batch_tab_container, BatchTestsFragment.newInstance(batchCode)).commit()
        }
    }

    override fun onDestroy() {
        batchPresenter.detachView()
        super.onDestroy()
    }
}
