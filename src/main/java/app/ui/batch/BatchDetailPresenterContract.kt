package app.ui.batch

import android.os.Bundle
import co.classplus.app.data.network.retrofit.RetrofitException

/** What the student's batch screen asks of its presenter (BatchDetailPresenter). */
interface BatchDetailPresenterContract<V : BatchDetailView> {
    fun attachView(view: V)
    fun detachView()
    /**
     * Both fetches take the batch code, not a numeric id.
     */
    fun fetchTabSettings(batchCode: String)
    fun fetchBatchDetail(batchCode: String)
    fun hasResourcesFeature(): Boolean
    /**
     * tag names the request to retry, with the bundle it was reported with in handleError.
     */
    fun handleApiRetry(bundle: Bundle?, tag: String?)

    /** BasePresenter's error handling, under the names the presenter calls it with. */
    fun handleError(e: RetrofitException?, bundle: Bundle?, serviceErrorTag: String?)
}
