/*
 * Loads a batch's detail and its tab-order settings through the data manager, doing the work on
 * the io scheduler and delivering results on the ui scheduler. Each fetch first tells the view
 * that loading has started. Each success or error callback returns early if the view has detached.
 * Otherwise it ends loading and either shows the data or passes the error to handleError, along
 * with a bundle holding the batch code and a tag naming the request. handleApiRetry reads that tag
 * and bundle back to re-issue the matching fetch, so the companion constants tie the error path to
 * the retry path.
 */
package app.ui.batch

import android.os.Bundle

import co.classplus.app.data.model.batch.list.BatchDetailResponseModel
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter

import app.deeplink.ViewUtils

import app.data.DataManager
import app.deeplink.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class BatchDetailPresenter<V : BatchDetailView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
) :
    BasePresenter<V>(
        dataManager,
        schedulerProvider,
        compositeDisposable
    ), BatchDetailPresenterContract<V> {



    override fun fetchTabSettings(batchCode: String) {
        getView().onLoadingStarted()
        getCompositeDisposable().add(getDataManager().getBatchTabsOrder(getDataManager().cachedString, batchCode)
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe(
                { onTabSettingsLoaded(batchTabsOrderSettings = it) },
                { onTabSettingsError(batchId = batchCode, throwable = it) }
            )
        )
    }

    private fun onTabSettingsLoaded(batchTabsOrderSettings: BatchTabsOrderSettings?) {
        // Returns without touching the view when it detached before the response arrived.
        if (!isViewAttached()) return
        getView().onLoadingFinished()
        // A null settings object still ends loading but leaves the view's tabs unchanged.
        batchTabsOrderSettings?.let {
            getView().showTabSettings(it)
        }
    }

    private fun onTabSettingsError(batchId: String, throwable: Throwable) {
        if (!isViewAttached()) return
        getView().onLoadingFinished()
        // A throwable that is not a RetrofitException reaches handleError as null; the bundle and
        // tag still let a retry rebuild this exact request.
        handleError(
            e = throwable as? RetrofitException,
            bundle = Bundle().apply { putString(PARAM_BATCH_CODE, batchId) },
            serviceErrorTag = API_TAB_SETTINGS
        )
    }



    override fun hasResourcesFeature(): Boolean {
        // Returns false when there are no organization details; otherwise ViewUtils.isEnabled
        // decides from the resources flag.
        return getOrganizationDetails()?.run { ViewUtils.isEnabled(this.isResourcesFeature) } ?: false
    }

    private fun onBatchDetailLoaded(batchDetailResponseModel: BatchDetailResponseModel) {
        if (!isViewAttached()) return
        getView().onLoadingFinished()
        batchDetailResponseModel.data?.let {
            getView().showBatchDetails(it)
        }
    }

    private fun onBatchDetailError(code: String, throwable: Throwable) {
        if (!isViewAttached()) return
        getView().onLoadingFinished()
        handleError(
            e = throwable as? RetrofitException,
            bundle = Bundle().apply { putString(PARAM_BATCH_CODE, code) },
            serviceErrorTag = API_BATCH_DETAIL
        )
    }

    override fun fetchBatchDetail(batchCode: String) {
        getView().onLoadingStarted()
        // A stored value of -1 is sent as null, and any other value is passed as is, so -1 gives
        // null and 5 gives 5.
        getCompositeDisposable().add(getDataManager().getBatchOverview(getDataManager().cachedString, batchCode, if (getDataManager().preferenceIntO == -1) null else getDataManager().preferenceIntO)
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe(
                { onBatchDetailLoaded(batchDetailResponseModel = it) },
                { onBatchDetailError(code = batchCode, throwable = it) }
            )
        )
    }

    /**
     * Dispatches on the tag stored by the error handlers: API_TAB_SETTINGS with code "B1" re-runs
     * fetchTabSettings("B1"). A null bundle, a missing code or an unknown tag does nothing. The
     * two checks are independent, but a tag can match only one of them.
     */
    override fun handleApiRetry(bundle: Bundle?, tag: String?) {
        if (tag == API_TAB_SETTINGS) {
            bundle?.getString(PARAM_BATCH_CODE)?.let { fetchTabSettings(batchCode = it) }
        }


        if (tag == API_BATCH_DETAIL && bundle?.containsKey(PARAM_BATCH_CODE) == true) {
            bundle.getString(PARAM_BATCH_CODE)?.let { fetchBatchDetail(batchCode = it) }
        }


    }

    /**
     * Each value equals its name; the API_ tags label requests for error handling and retry, and
     * PARAM_BATCH_CODE is the bundle key for the batch code.
     */
    companion object {
        const val API_BATCH_DETAIL = "API_BATCH_DETAIL"
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val API_TAB_SETTINGS = "API_TAB_SETTINGS"

    }
}
