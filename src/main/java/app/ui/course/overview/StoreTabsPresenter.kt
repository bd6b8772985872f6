/*
 * Loads the course store tabs and a survey hash for the view, and may route to a survey deeplink.
 * Both requests run on io and are observed on ui inside the shared CompositeDisposable, and each
 * handler returns if the view is gone. A failed tab fetch is registered under API_FETCH_TABS so
 * that onRetryApi can call fetchTabs again.
 */
package app.ui.course.overview

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.data.DataManager
import app.deeplink.DeeplinkRouter
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class StoreTabsPresenter<V : StoreTabsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), TabsPresenter<V> {

    /**
     * A 406 RetrofitException shows its errorMessage through showError. Any other error goes to
     * handleApiError with no bundle, since a retry needs no arguments.
     */
    override fun fetchTabs() {
        view.onLoadingStarted()

        compositeDisposable.add(dataManager.getCourseTabs(dataManager.authToken)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached) return@subscribe
                view.onLoadingFinished()
                view.showTabs(it.tabsData.tabs)

            }, {
                if (!isViewAttached) return@subscribe
                view.onLoadingFinished()
                val error = it as? RetrofitException
                if (error?.code == 406) {
                    view.showError(error.errorMessage)
                } else {
                    handleApiError(error, null, API_FETCH_TABS)
                }

            })
        )
    }

    override fun fetchSurveyHash(context: Context?) {
        // Reads the inherited organizationDetails once; if it is null, a null org code is sent.
        val organizationDetails = organizationDetails

        compositeDisposable.add(dataManager.getSurveyMonkeyHash(
            dataManager.authToken,
            organizationDetails?.orgCode, "COURSE", "")
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached) return@subscribe
                // A type above 0 with a non-null context opens a deeplink, type 0 shows the survey
                // hash, and all other cases do nothing. Any exception thrown here is printed
                // instead of reaching the error handler.
                it.run {
                    if (data != null) {
                        try {
                            if (context != null && data.type > 0) {
                                // the deeplink is opened at most once per app run
                                if (!ClassplusApplication.canOpenSurveyDeeplink) return@run
                                // The flag is cleared before the hash and screen checks, so a
                                // skipped type 1 hash or an empty screen still uses up this run's
                                // single chance.
                                ClassplusApplication.canOpenSurveyDeeplink = false
                                if (data.type == 1) {
                                    // For type 1, a deeplinkHash equal to the one stored at
                                    // DEEPLINK_HASH_INDEX means the deeplink was already opened,
                                    // so it is skipped.
                                    if (dataManager.getCachedStringForIndex(DEEPLINK_HASH_INDEX) == data.deeplinkHash) return@run
                                }
                                if (data.deeplink != null && !TextUtils.isEmpty(data.deeplink.screen)) {
                                    // The hash is saved before routing, so a later type 1 response
                                    // with the same hash is skipped.
                                    dataManager.setStoredStringAndInt(data.deeplinkHash, DEEPLINK_HASH_INDEX)
                                    DeeplinkRouter.handleDeeplink(context, data.deeplink, dataManager.userType)
                                }
                            } else if (data.type == 0) {
                                view.showSurvey(data.surveyHash)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            }, {
                if (!isViewAttached) return@subscribe

            }))

    }

    override fun onRetryApi(bundle: Bundle?, tag: String?) {
        when (tag) {
            API_FETCH_TABS -> {
                fetchTabs()
            }
        }
    }

    companion object {
        private const val API_FETCH_TABS = "API_FETCH_TABS"

        // slot under which the hash of the last opened survey deeplink is stored
        private const val DEEPLINK_HASH_INDEX = 3
    }
}
