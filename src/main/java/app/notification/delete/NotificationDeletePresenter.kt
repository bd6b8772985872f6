/*
 * Presenter that asks the data layer to delete one notification by id, running the call on the I/O
 * scheduler and reporting back on the UI scheduler. Errors other than HTTP 406 go to
 * handleApiError with a bundle and tag that retryFromBundle later reads to repeat the same delete.
 */
package app.notification.delete

import android.os.Bundle
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class NotificationDeletePresenter<V : NotificationDeleteView>  @Inject constructor(dataManager: DataManager,
                                                                                   schedulerProvider: SchedulerProvider,
                                                                                   compositeDisposable: CompositeDisposable) :
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), NotificationDeleteContract<V> {

    /**
     * onLoadingStarted is called without an attachment check, so a view must be attached when this
     * runs.
     */
    override fun deleteNotification(notificationId: Int) {
        mvpView.onLoadingStarted()
        compositeDisposable.add(dataManager.deleteNotification(
                dataManager.accessToken, notificationId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Results that arrive after the view has detached are dropped, so no view
                    // method is called on a missing view.
                    if (!isViewAttached) return@subscribe
                    mvpView.onLoadingFinished()
                    mvpView.onNotificationDeleted()
                }, {
                    if (!isViewAttached) return@subscribe
                    mvpView.onLoadingFinished()
                    val retrofitException = it as? RetrofitException
                    // A 406 is reported as the notification already being deleted. Any error that
                    // is not a RetrofitException casts to null and falls to the else branch.
                    if (retrofitException?.httpCode == NOT_ACCEPTABLE) {
                        mvpView.onNotificationAlreadyDeleted()
                    } else {
                        // The id is stored so that retrying rebuilds this exact call, e.g. id 42
                        // is retried as deleteNotification(42).
                        val bundle = Bundle()
                        bundle.putInt("PARAM_NOTIFICATION_ID", notificationId)
                        handleApiError(retrofitException, bundle, "API_DELETE_NOTIFICATION")
                    }
                }))
    }

    companion object {
        private const val NOT_ACCEPTABLE = 406
    }

    /**
     * Only the API_DELETE_NOTIFICATION tag does anything. For that tag the bundle must be
     * non-null, or bundle!! throws.
     */
    override fun retryFromBundle(bundle: Bundle?, apiTag: String?) {
        when (apiTag) {
            "API_DELETE_NOTIFICATION" -> {
                deleteNotification(bundle!!.getInt("PARAM_NOTIFICATION_ID"))
            }
        }
    }
}
