/*
 * Presenter that checks the stored login mode and, when a view is attached, passes the stored
 * session id to that view.
 */
package app.chat.message.ui

import app.data.DataManager
import app.deeplink.AppConstants
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class RoomPresenter<V : RoomView> @Inject constructor(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), PresenterContract<V> {

    override fun isLoggedIn(): Boolean {
        // True only when the stored login mode equals the logged-in mode's type value; every other
        // mode counts as logged out.
        return dataManager.loginMode == AppConstants.LoginMode.MODE_LOGGED_IN.type
    }

    override fun joinRoom() {
        if (isViewAttached()) {
            val sessionId = dataManager.sessionId
            // A null session id is skipped, so showSessionId is never called with null.
            if (sessionId != null) {
                mvpView!!.showSessionId(sessionId)
            }
        }
    }
}
