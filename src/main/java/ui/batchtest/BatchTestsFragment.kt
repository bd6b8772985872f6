/*
 * Builds its list view in code, loads the batch's tests once the view is ready and turns them into
 * title and test rows for BatchTestAdapter, which calls back into this fragment as its
 * InteractionListener. The batch code travels in the arguments set by newInstance. Network calls
 * run on the io scheduler, report on the main thread and sit in one disposable set that onDestroy
 * disposes. Tapping a test swaps this fragment for a leaderboard on the back stack; attempting one
 * fetches a link and opens it in CMSWebviewActivity.
 */
package ui.batchtest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.leaderboard.LeaderboardFragment
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.TestBaseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.student.cms.web.CMSWebviewActivity
import co.sansa.opszl.R
import io.reactivex.disposables.CompositeDisposable
import ui.batchtest.holder.InteractionListener
import ui.batchtest.holder.TestUiModel
import ui.batchtest.holder.TitleUiModel

/**
 * A batch's tests tab: its tests grouped as ongoing, upcoming and past. A test opens its
 * leaderboard; a student may attempt an ongoing online or practice test, at the link the CMS gives for it.
 */
class BatchTestsFragment : app.ui.fragment.BasePermissionFragment(), InteractionListener {
    private val disposables = CompositeDisposable()
    private val adapter = BatchTestAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { id = R.id.rv_batch_tests }

    override fun onViewReady(view: View) {
        (view as RecyclerView).layoutManager = LinearLayoutManager(context)
        view.adapter = adapter
        val dataManager = (requireActivity().application as ClassplusApplication).applicationComponent.dataManager
        // A selected student id of -1 means none and is sent as null.
        val studentId = dataManager.selectedStudentId.takeIf { it != -1 }
        disposables.add(dataManager.listBatchTests(dataManager.accessToken, requireArguments().getString(PARAM_BATCH_CODE), studentId, null, 50, 0)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ showTests(it.data?.tests.orEmpty()) }, { showToast((it as? RetrofitException)?.errorMessage ?: getString(R.string.base_api_error)) }))
    }

    /**
     * Rebuilds every row. Groups go in the order ongoing, upcoming, past, each under the title at
     * its ordinal in titles. An empty group adds neither a title nor rows.
     */
    private fun showTests(tests: List<TestBaseModel>) {
        adapter.items.clear()
        val titles = arrayOf(R.string.batches_tests_upcoming, R.string.batches_tests_ongoing, R.string.batches_tests_past)
        for (type in intArrayOf(TestBaseModel.TestDateType.OnGoing.ordinal, TestBaseModel.TestDateType.Upcoming.ordinal, TestBaseModel.TestDateType.Past.ordinal)) {
            val group = tests.filter { it.testDateType == type }
            if (group.isEmpty()) continue
            adapter.items.add(TitleUiModel(getString(titles[type])))
            group.mapTo(adapter.items) { TestUiModel(it) }
        }
        adapter.notifyDataSetChanged()
    }

    /** Students attempt tests; the tutor sees them. */
    override fun canAttempt() = baseActivity?.dataManager?.userType == app.deeplink.AppConstants.UserRole.STUDENT.value

    override fun onAttemptClick(model: TestBaseModel) {
        // Without a host activity no link is requested.
        val dataManager = baseActivity?.dataManager ?: return
        disposables.add(dataManager.getTestLink(dataManager.accessToken, model.id)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ startActivity(android.content.Intent(context, CMSWebviewActivity::class.java).putExtra("PARAM_CMS_URL", it.data?.url)) },
                { showToast((it as? RetrofitException)?.errorMessage ?: getString(R.string.base_api_error)) }))
    }

    override fun onItemClick(model: TestBaseModel) {
        // Replaces this fragment in its own container and keeps the transaction on the back stack.
        // Back restores the tests list, whose recreated view loads the tests again.
        parentFragmentManager.beginTransaction()
            .replace(id, LeaderboardFragment.newInstanceForBatchTest("BATCH", model.testId, model.id))
            .addToBackStack(null)
            .commit()
    }

    override fun onDestroy() {
        // Disposing drops pending calls, so their callbacks no longer reach this fragment.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"

        /**
         * The code may be null; onViewReady reads it back from these arguments.
         */
        fun newInstance(batchCode: String?) = BatchTestsFragment().apply {
            arguments = Bundle().apply { putString(PARAM_BATCH_CODE, batchCode) }
        }
    }
}
