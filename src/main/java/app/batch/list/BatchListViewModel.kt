/*
 * Loads batches in pages of DEFAULT_PAGE_SIZE and sends join requests by batch code, publishing
 * loading, success and error states as Resource values through LiveData. fetchBatches sends the
 * current pageOffset and, on success, moves the offset forward only when a full page came back,
 * updating canLoadMore to match. A fresh load resets the offset before the request. Requests run
 * on the io scheduler and results arrive on the ui scheduler, so the LiveData values are set
 * directly. Network checks, session checks and error reporting are handed to the injected
 * SessionViewModel through BaseHost.
 */
package app.batch.list

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import app.ui.fragment.ApiError
import app.ui.fragment.BaseHost
import app.ui.fragment.Resource
import app.ui.fragment.SessionViewModel
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.batchV2.BatchesListingModel
import co.classplus.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BatchListViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: SessionViewModel
    ) : ViewModel(), BaseHost {


    companion object {
        private const val DEFAULT_PAGE_SIZE = 30
    }

    private val _batchListResult = MutableLiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew?, Boolean>>>()
    val batchListResult: LiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew?, Boolean>>>
        get() = _batchListResult

    private val _batchActionResult = MutableLiveData<Resource<BaseResponseModel>>()
    val batchActionResult: LiveData<Resource<BaseResponseModel>>
        get() = _batchActionResult

    /**
     * Pagination state
     */
    private var pageOffset = 0
    /**
     * Set to true when fetchBatches starts and cleared in either callback; fetchBatches itself
     * never reads it before starting a request.
     */
    var isLoading = false
        private set
    /**
     * Stays false until resetPagination runs or a full page arrives.
     */
    var canLoadMore = false
        private set

    /**
     * Fetch batches
     */
    fun fetchBatches(isFreshLoad: Boolean,  searchTerm: String?, cohortState: String?) {
        // Loading is published before any reset, so observers see it on every call, fresh or not.
        _batchListResult.value = Resource.loading()

        if (isFreshLoad) {
            resetPagination()
        }

        isLoading = true

        val token = dataManager.accessToken
        // An org id of -1 is treated as no organization and is sent as null.
        val organizationId = if (dataManager.getOrgId() != -1)
            dataManager.getOrgId()
        else null

        compositeDisposable.add(
            dataManager.listBatchesDetails(
                token = token,
                limit = DEFAULT_PAGE_SIZE,
                offset = pageOffset,
                searchTerm = searchTerm,
                cohortState = cohortState,
                orgId = organizationId,
                enrolled = 0
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->

                    response?.totalBatches?.batchList?.let { batches ->
                        if (batches.size < DEFAULT_PAGE_SIZE) {
                            // For example, 12 batches returned means this was the last page, and
                            // the offset stays where it was. If the batch list is null, neither
                            // field changes.
                            canLoadMore = false
                        } else {
                            canLoadMore = true
                            // A full page of 30 moves the offset from 0 to 30, so the next call
                            // asks for the next page.
                            pageOffset += DEFAULT_PAGE_SIZE
                        }
                    }

                    // isLoading is cleared here on success and in the error handler on failure.
                    isLoading = false

                    // The Pair carries isFreshLoad alongside the data, so observers can tell a
                    // first page from a later one.
                    if (response?.totalBatches != null) {
                        _batchListResult.value = Resource.success(
                            Pair(response.totalBatches, isFreshLoad)
                        )
                    } else {
                        _batchListResult.value = Resource.error(
                            Error("Error Occurred")
                        )
                    }

                }, { error ->
                    isLoading = false
                    _batchListResult.value =
                        Resource.error(ApiError(error as? RetrofitException))
                    // Errors that are not RetrofitException are cast to null, both in the ApiError
                    // and in the reported error.
                    handleError(error as? RetrofitException, null, "Batch_List_API")
                })
        )
    }

    /**
     * Perform batch action
     */
    fun performBatchAction(batchCode: String?) {
        _batchActionResult.value = Resource.loading()

        val token = dataManager.accessToken
        val organizationId = if (dataManager.getOrgId() != -1)
            dataManager.getOrgId()
        else null

        compositeDisposable.add(
            dataManager.requestBatchJoin(
                token = token,
                batchCode = batchCode,
                orgId = organizationId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    _batchActionResult.value = Resource.success(response)
                }, { error ->
                    _batchActionResult.value =
                        Resource.error(ApiError(error as? RetrofitException))

                    // Adds the batch code to the error event, so the report names the batch that
                    // failed to join.
                    val data = Bundle().apply {
                        putString("param_batch_code", batchCode)
                    }

                    handleError(
                        error as? RetrofitException,
                        data,
                        "Batch_List_API"
                    )
                })
        )
    }

    fun resetPagination() {
        pageOffset = 0
        // Setting this to true lets the first page be requested after a reset.
        canLoadMore = true
    }

    /** The student's list asks whether paging may go on, and for the network check, by these names. */
    fun canLoadMore(): Boolean = canLoadMore

    /**
     * Gives the same answer as isNetworkConnected, under the name the student's list calls.
     */
    fun isPerformingNetworkCheck(): Boolean = isNetworkConnected()

    /**
     * The network check, the session check and error handling all go to the shared
     * SessionViewModel, so the rules for them live in one place.
     */
    override fun isNetworkConnected(): Boolean = base.isNetworkConnected()

    override fun isSessionValid(): Boolean = base.isSessionValid()

    override fun handleError(
        error: RetrofitException?,
        eventData: Bundle?,
        eventName: String?
    ) {
        base.handleError(error, eventData, eventName)
    }
}
