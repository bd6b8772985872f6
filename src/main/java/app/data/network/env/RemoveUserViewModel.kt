/*
 * ViewModel that logs the user out and signals an app restart. If a device token is stored, it
 * first deletes that token on the server. A RestartState is published through LiveData for the UI
 * to act on. Loading and info messages go through the delegated SessionViewModel.
 */
package app.data.network.env

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import app.ui.fragment.BaseHost
import app.ui.fragment.SessionViewModel
import co.classplus.app.ClassplusApplication
import timber.log.Timber
import javax.inject.Inject

class RemoveUserViewModel @Inject constructor(val base: SessionViewModel, val dataManager: DataManager,
                                              private val schedulerProvider: SchedulerProvider, val application: Application
) : ViewModel(), BaseHost by base {

    /**
     * Only this class writes the mutable backing field; observers see the read-only restartState.
     */
    private val restartStateData: MutableLiveData<RestartState> = MutableLiveData()
    val restartState: LiveData<RestartState> get() = restartStateData

    fun removeUser(purpose: String) {
        base.showLoading(true)
        // With no stored token there is nothing to unregister, so the app restarts at once.
        dataManager.getDeviceToken()?.let {
            base.compositeDisposable.add(dataManager
                .deleteDeviceLegacy(dataManager.authToken, base.buildDeviceTokenParams(it, false))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    base.showLoading(false)
                    restartApp(purpose)
                }, {
                    Timber.e(it)
                    base.showLoading(false)
                    base.showInfo("Failed to Remove User!!")
                }))
        } ?: run {
            restartApp(purpose)
        }
    }

    /**
     * Order: reset the session manager, log out without the expired-session notice or the login
     * screen, then emit RestartState(true, purpose) so observers can perform the restart.
     */
    fun restartApp(purpose: String) {
        (application as ClassplusApplication).getSessionManager().reset()
        base.showInfo("Restarting Application!")
        base.logoutUser(showSessionExpired = false, openLogin = false)
        // Assigning value requires the main thread. The network path reaches this call on
        // schedulerProvider.ui(); the no-token path runs on the caller's thread.
        restartStateData.value = RestartState(true, purpose)
    }

}
