/*
 * Collects the batch name and code when the create button is tapped and sends both to the backend.
 * The name goes inside a JSON body and the code as a separate argument. The request runs on the io
 * scheduler and its result is handled on the main thread.
 */
package co.classplus.app.ui.tutor.createbatch

import android.os.Bundle
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_create_batch.*

/** Adds a batch: its name and the code students join it with. RESULT_OK once it is made. */
class CreateBatchActivity : BaseActivity() {
    // Holds the create request's subscription so that onDestroy can dispose it while a reply is
    // still pending.
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_batch)
        btn_create_batch.setOnClickListener { createBatch() }
    }

    private fun createBatch() {
        // Both fields are trimmed, so leading and trailing spaces are never sent, and empty text
        // is sent as it is.
        val body = JsonObject().apply { addProperty("name", et_batch_name.text.toString().trim()) }
        onLoadingStarted()
        disposables.add(dataManager.createBatch(dataManager.accessToken, body, et_batch_code.text.toString().trim())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onLoadingFinished()
                setResult(RESULT_OK)
                finish()
            }, {
                onLoadingFinished()
                // The backend's errorMessage is shown when the failure is a RetrofitException that
                // carries one; otherwise base_api_error is shown. The screen stays open either
                // way.
                showToast((it as? RetrofitException)?.errorMessage ?: getString(R.string.base_api_error))
            }))
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
