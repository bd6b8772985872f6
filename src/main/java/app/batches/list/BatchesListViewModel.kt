package app.batches.list

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.deeplink.AppConstants
import app.deeplink.rx.SchedulerProvider
import app.ui.fragment.ApiError
import app.ui.fragment.Resource
import app.ui.fragment.SessionViewModel
import co.classplus.app.data.model.batchV2.BatchesListingModel.TotalBatchesNew
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable

/**
 * The tutor's batch list: pages of 30 (search, sort, archived or not), whether the tutor may add
 * a batch (the owner's premium plan, active: pro), and for a guest whether free material is open.
 */
class BatchesListViewModel(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: SessionViewModel
) : ViewModel() {
    private val batchesResult = MutableLiveData<Resource<Pair<TotalBatchesNew?, Boolean>>>()
    private val joinResult = MutableLiveData<Resource<Boolean>>()
    private var offset = 0
    private var more = true
    /**
     * isLoading is true from the request until either callback runs.
     */
    var isLoading = false
        private set

    fun getBatchesResult(): LiveData<Resource<Pair<TotalBatchesNew?, Boolean>>> = batchesResult
    fun getJoinResult(): LiveData<Resource<Boolean>> = joinResult
    fun hasMore() = more

    val helpVideos: ArrayList<HelpVideoData?>?
        get() = base.getHelpVideos()

    fun isVideoEnabled() = !helpVideos.isNullOrEmpty()

    fun isGuest() = base.isGuest()

    /** The owner of the institute (premium type "premium") may add batches; the faculty may not. */
    fun canAddBatch() = base.isTutor() && base.isPremium()

    /** A premium plan that is active (status 1). */
    fun isProTutor() = dataManager.premiumStatus == 1

    fun fetchBatches(isFreshLoad: Boolean, search: String?, sortBy: String, isArchive: Int) {
        // A fresh load starts from the first page again; otherwise the request continues from
        // where the last page ended.
        if (isFreshLoad) {
            offset = 0
            more = true
        }
        isLoading = true
        // Loading is posted before the request, so the observer sees it even when the answer comes
        // fast.
        batchesResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.listBatchesDetails(token = dataManager.accessToken, limit = PAGE_SIZE, offset = offset,
                searchTerm = search, cohortState = sortBy, orgId = null, enrolled = isArchive)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    isLoading = false
                    val page = response.totalBatches
                    // A null page or list counts as 0 rows, which ends paging.
                    val size = page?.batchList?.size ?: 0
                    offset += size
                    // A full page of 30 means more may follow; anything less ends paging. For
                    // example, pages of 30 then 12 give offset 42 and more false. After exactly 30
                    // rows, one more request comes back empty.
                    more = size == PAGE_SIZE
                    // The Boolean tells the observer whether to replace the rows (fresh load) or
                    // append them.
                    batchesResult.value = Resource.success(Pair(page, isFreshLoad))
                }, { error ->
                    isLoading = false
                    // A non-Retrofit error gives an ApiError holding null.
                    batchesResult.value = Resource.error(ApiError(error as? RetrofitException))
                    base.handleApiError(error as? RetrofitException, Bundle(), "Batch_List_API")
                })
        )
    }

    /** A guest's list: free material is offered when the institute shares resources, else sign-up. */
    fun refreshBatches() {
        // Missing organization details count as no resources feature.
        joinResult.value = Resource.success(base.getOrganizationDetails()?.isResourcesFeature == AppConstants.YesNo.YES.value)
    }

    override fun onCleared() {
        // A disposed CompositeDisposable disposes whatever is added to it later at once.
        compositeDisposable.dispose()
    }

    companion object {
        const val PAGE_SIZE = 30
    }
}
