package co.classplus.app.ui.student.cms.instructions

import android.app.Activity
import android.os.Bundle
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

/**
 * A native test's instructions (PARAM_TEST_ID, with its CMS access token PARAM_CMS_ACT, from a course's live tab):
 * its name, duration, marks and instructions; Start starts the test and answers the opener with RESULT_OK.
 */
class InstructionsActivity : StoreScreen() {
    private val calls = CompositeDisposable()
    private val token get() = intent.getStringExtra("PARAM_CMS_ACT")
    private val testId get() = intent.getStringExtra("PARAM_TEST_ID")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        calls.add(dataManager.getTestInstructions(token, testId).subscribeOn(schedulers.io()).observeOn(schedulers.ui())
            .subscribe({ response ->
                val test = response.data ?: return@subscribe
                titleView.text = test.name
                info.text = getString(R.string.test_duration_marks, test.duration, test.maxMarks)
                test.instructions?.forEach { row(it) }
                action(1, R.string.start_test) { start() }
            }, ::showError))
    }

    private fun start() {
        calls.add(dataManager.startTest(token, JsonObject().apply { addProperty("testId", testId) })
            .subscribeOn(schedulers.io()).observeOn(schedulers.ui())
            .subscribe({
                showToast(it.message)
                setResult(Activity.RESULT_OK)
                finish()
            }, ::showError))
    }

    private fun showError(error: Throwable) = showToast((error as? RetrofitException)?.errorMessage ?: getString(R.string.base_api_error))

    override fun onDestroy() {
        calls.dispose()
        super.onDestroy()
    }
}
