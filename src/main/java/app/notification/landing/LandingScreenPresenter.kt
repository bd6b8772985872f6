/*
 * Presenter that loads landing page data through the data manager, fetching on the I/O thread and
 * delivering on the Android main thread. Both results and errors are ignored once the view has
 * detached.
 */
package app.notification.landing

import android.os.Bundle
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class LandingScreenPresenter<V : LandingScreenView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) :
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), LandingScreenContract<V> {


    override fun fetchLandingScreen() {
        if (isViewAttached)
            mvpView.onLoadingStarted()
        // This chain uses Schedulers.io() and AndroidSchedulers.mainThread() directly rather than
        // the injected schedulerProvider.
        compositeDisposable.add(dataManager.getLandingPages(dataManager.accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    // When the response data is null, no view method is called at all.
                    it.data?.let { data ->
                        mvpView.showLandingScreen(data)
                        mvpView.onLoadingFinished()
                    }
                }, {
                    if (!isViewAttached) return@subscribe
                    mvpView.onLoadingFinished()
                    val retrofitException = it as? RetrofitException
                    // A 406 is ignored after loading ends. Every other error, including a
                    // non-Retrofit one that casts to null, goes to handleApiError with an empty
                    // bundle.
                    if (retrofitException?.httpCode == 406) {
                        // do nothing
                    } else {
                        handleApiError(retrofitException, Bundle(), "API_GET_NOTIFICATION_DATA")
                    }
                }))
    }


}
