/*
 * Loads a batch's details, its tab order settings and a survey hash for a batch code, and exposes
 * each one as a Resource LiveData that moves from loading to success or error. Each fetch runs its
 * DataManager call on the io scheduler, delivers on the ui scheduler, and is tracked in the shared
 * CompositeDisposable. Companion-object callbacks then write the result into this view model's
 * LiveData, and network failures go to SessionViewModel through onApiError with a tag and the
 * batch code. All BaseHost queries, such as user, permissions and organization details, are
 * forwarded to the injected SessionViewModel.
 */
package app.batch.detail

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.deeplink.AppConstants
import app.deeplink.DeeplinkRouter
import permission.model.Permission
import app.ui.fragment.BaseHost
import app.ui.fragment.Resource
import app.ui.fragment.SessionViewModel
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.UserBaseModel
import co.classplus.app.data.model.batch.list.BatchDetailResponseModel
import co.classplus.app.data.model.batch.list.BatchList
import co.classplus.app.data.model.batch.overview.Timing
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.common.SurveyMonkey.SurveyMonkeyHash
import co.classplus.app.data.model.days.Day
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import co.classplus.app.data.network.retrofit.RetrofitException
import co.sansa.opszl.R
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BatchDetailViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: SessionViewModel
) : ViewModel(), BaseHost {

    /**
     * Holds the batch detail state: error at once for a blank code, loading before the request,
     * then success or error from the companion callbacks.
     */
    private val batchDetail = MutableLiveData<Resource<BatchList?>>()
    private val batchTabsOrder = MutableLiveData<Resource<BatchTabsOrderSettings?>>()
    /**
     * Gets success only for a type 0 survey response; deeplink responses and request failures do
     * not write to it after loading.
     */
    private val surveyHash = MutableLiveData<Resource<String?>>()

    fun fetchBatchDetail(batchCode: String?) {
        // A null or empty code fails at once with the generic error message and sends no request,
        // so observers still reach a final state.
        if (batchCode.isNullOrEmpty()) {
            batchDetail.value = Resource.error(
                Error(
                    ClassplusApplication.context.getString(R.string.error_occurred)
                )
            )
            return
        }
        // Loading is posted before subscribing so observers see it ahead of any result; setting
        // value this way must happen on the main thread.
        batchDetail.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getBatchOverviewSimple(dataManager.cachedStringQ, batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onBatchDetailFetched(this, it) },
                    { onBatchDetailError(this, batchCode, it) }
                )
        )
    }

    fun fetchTabsOrder(batchCode: String?) {
        // Same guard as fetchBatchDetail: a blank code ends in the generic error and no request is
        // sent.
        if (batchCode.isNullOrEmpty()) {
            batchTabsOrder.value = Resource.error(
                Error(
                    ClassplusApplication.context.getString(R.string.error_occurred)
                )
            )
            return
        }
        batchTabsOrder.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getBatchTabsOrder(dataManager.cachedStringQ, batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onTabsOrderFetched(this, it) },
                    { onTabsOrderError(this, batchCode, it) }
                )
        )
    }

    fun getBatchDetailLiveData(): LiveData<Resource<BatchList?>> {
        return batchDetail
    }

    fun getBase() = base

    fun getTabsOrderLiveData(): LiveData<Resource<BatchTabsOrderSettings?>> {
        return batchTabsOrder
    }

    fun getSurveyHashLiveData(): LiveData<Resource<String?>> {
        return surveyHash
    }

    fun fetchSurveyHash(batchCode: String?) {
        // Unlike the other two fetches, a blank code returns silently and leaves surveyHash
        // unchanged.
        if (batchCode.isNullOrEmpty()) return
        surveyHash.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getSurveyMonkeyHash(dataManager.cachedStringQ, getCurrentOrganization()?.orgCode, "BATCH", batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onSurveyHashFetched(this, it) },
                    { onSurveyHashError(this, it) }
                )
        )
    }

    fun isCurrentDay(day: Int?): Boolean {
        // True only when day is non-null and equals the stored preferenceIntH5 value; for day 3
        // and a stored 3 it returns true, and for null it returns false.
        return day != null && day == dataManager.preferenceIntH5 && day == dataManager.preferenceIntH5
    }

    fun getDataManager(): DataManager = dataManager

    /**
     * Builds one Timing per selected day, in list order, from its number, start and end time; the
     * loop runs only when Day.getSelectedDaysCount reports more than zero, and otherwise the
     * result is empty.
     */
    fun getSelectedTimings(daysList: java.util.ArrayList<Day>): java.util.ArrayList<Timing> {
        val times: java.util.ArrayList<Timing> = java.util.ArrayList()
        val daysSelected: Int = Day.getSelectedDaysCount(daysList)
        if (daysSelected > 0) {
            for (day in daysList) {
                // A null or false flag skips the day.
                if (day.isSelected == true) {
                    times.add(Timing(day.dayNumber, day.dayStartTime, day.dayEndTime))
                }
            }
        }
        return times
    }

    fun isResourcesFeatureEnabled(): Boolean {
        // True only when organization details exist and isResourcesFeature equals the YES toggle
        // value; missing details give false.
        return getOrganizationDetails()?.isResourcesFeature == AppConstants.ToggleOption.YES.value
    }

    override val user: UserBaseModel?
        get() = base.getCurrentUser()

    override fun checkPermissions(vararg slugs: String): Array<Permission> {
        return base.getPermissionEnums2(*slugs)
    }

    override fun getOrganizationDetails(): OrganizationDetails? =
        base.getOrganizationDetails()

    override fun getCurrentOrganization(): OrganizationDetails? =
        base.readOrganizationDetails()

    override val isUserVerified: Boolean
        get() = base.isTutor()

    override val isOrgActive: Boolean
        get() = base.isPremium()

    override fun hasFeature(key: String?): Boolean = base.hasStoredFlag(key)

    /**
     * Hands the error, the retry data and the tag to SessionViewModel.
     */
    override fun onApiError(e: RetrofitException?, data: Bundle?, tag: String?) {
        base.handleApiError(e, data, tag)
    }

    companion object {

        private fun onBatchDetailFetched(
            ref: BatchDetailViewModel,
            result: BatchDetailResponseModel
        ) {
            // A response whose data is null counts as a failure with the generic message, not as a
            // success with no batch.
            if (result.data != null) {
                ref.batchDetail.value = Resource.success(result.data)
            } else {
                ref.batchDetail.value = Resource.error(
                    Error(
                        ClassplusApplication.context.getString(R.string.error_occurred)
                    )
                )
            }
        }

        private fun onBatchDetailError(
            ref: BatchDetailViewModel,
            batchCode: String?,
            e: Throwable
        ) {
            // The error state carries no message here; user-facing handling comes from onApiError,
            // which gets the batch code under EXTRA_BATCH_CODE and the tag API_BATCH_DETAIL. A
            // throwable that is not a RetrofitException is passed as null.
            ref.batchDetail.value = Resource.error(null)
            val bundle = Bundle()
            bundle.putString("EXTRA_BATCH_CODE", batchCode)
            ref.onApiError(
                e as? RetrofitException,
                bundle,
                "API_BATCH_DETAIL"
            )
        }

        private fun onTabsOrderFetched(
            ref: BatchDetailViewModel,
            result: BatchTabsOrderSettings?
        ) {
            // A null settings object becomes the generic error, just as null data does for batch
            // detail.
            if (result != null) {
                ref.batchTabsOrder.value = Resource.success(result)
            } else {
                ref.batchTabsOrder.value = Resource.error(
                    Error(
                        ClassplusApplication.context.getString(R.string.error_occurred)
                    )
                )
            }
        }

        private fun onTabsOrderError(
            ref: BatchDetailViewModel,
            batchCode: String?,
            e: Throwable
        ) {
            // Same pattern as onBatchDetailError, tagged API_BATCH_TABS_ORDER.
            ref.batchTabsOrder.value = Resource.error(null)
            val bundle = Bundle()
            bundle.putString("EXTRA_BATCH_CODE", batchCode)
            ref.onApiError(
                e as? RetrofitException,
                bundle,
                "API_BATCH_TABS_ORDER"
            )
        }

        private fun onSurveyHashFetched(
            ref: BatchDetailViewModel,
            result: SurveyMonkeyHash
        ) {
            // Any exception while handling the response, including deeplink routing, is printed
            // and swallowed, so the subscriber's error path never sees it.
            try {

                result.data?.let {
                    // A type above 0 opens a deeplink and type 0 publishes the hash; negative
                    // types do nothing.
                    if (ClassplusApplication.context != null && it.type > 0) {
                        if (!ClassplusApplication.canOpenSurveyDeeplink) return
                        // The app-wide flag is cleared before the duplicate check below. After one
                        // positive-type response, later ones therefore return at the check above
                        // for as long as the flag stays false.
                        ClassplusApplication.canOpenSurveyDeeplink = false
                        // For type 1, a hash equal to the one stored at index 2 means this
                        // deeplink was already handled, so it is skipped.
                        if ((it.type == 1) && (ref.dataManager.getCachedStringForIndex(2) == it.deeplinkHash)) return
                        // The hash is saved at index 2 before routing, so a repeated type 1
                        // response with the same hash is skipped next time.
                        ref.dataManager.setStoredStringAndInt(it.deeplinkHash, 2)
                        DeeplinkRouter.handleDeeplink(
                            ClassplusApplication.context,
                            it.deeplink,
                            ref.dataManager.preferenceIntN
                        )
                    } else if (it.type == 0) {
                        ref.surveyHash.value = Resource.success(it.surveyHash)
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun onSurveyHashError(ref: BatchDetailViewModel, e: Throwable) {
            // Only reports the failure; surveyHash keeps whatever value it had.
            ref.onApiError(e as? RetrofitException, null, "API_SURVEY_HASH")
        }
    }
}
