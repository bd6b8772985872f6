/*
 * Logs a guest in with an OTP. It builds a verification body that carries the stored guest token
 * and calls verifyUserLive. On success it stores the returned user details and tokens, so the
 * account replaces the guest session. Each call returns its own LiveData, which starts as loading
 * and then carries either success or error.
 */
package app.client.core.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import app.login.otp.LoginResult
import app.ui.fragment.Resource
import app.ui.fragment.SessionViewModel
import co.classplus.app.data.model.login_signup_otp.UserLoginDetails
import co.classplus.app.data.model.splash.OrgSettingsResponse
import co.classplus.app.data.network.retrofit.RetrofitException
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

/** OTP login for a user browsing as a guest: the guest token goes with the verification, and the account replaces the guest session. */
class GuestLoginViewModel(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    private val base: SessionViewModel,
    private val compositeDisposable: CompositeDisposable
) {
    fun loginWithOtp(
        mobileOrEmail: String, otp: String, mode: Int, sessionId: Long, orgId: Int,
        orgSettings: () -> OrgSettingsResponse?
    ): LiveData<Resource<LoginResult>> {
        // A fresh LiveData is created for each call, already set to loading, so an observer sees
        // loading before the request finishes.
        val result = MutableLiveData<Resource<LoginResult>>(Resource.loading())
        val body = JsonObject().apply {
            addProperty("otp", otp)
            addProperty("sessionId", sessionId)
            addProperty("orgId", orgId)
            addProperty("guestToken", dataManager.getGuestToken())
            // Mode 0 means a mobile number, sent under "mobile" with country extension 91. Any
            // other mode sends the value under "email" with no extension.
            if (mode == 0) addProperty("countryExt", "91")
            addProperty(if (mode == 0) "mobile" else "email", mobileOrEmail)
        }
        compositeDisposable.add(dataManager.verifyUserLive(body)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ answer ->
                val details = UserLoginDetails.parseUserDetailsV2(answer)
                // The user details are stored before the auth tokens. Both come from the same
                // parsed response.
                base.saveUserDetails(details)
                base.saveAuthTokens(details)
                result.value = Resource.success(LoginResult.LoginSuccess(details?.token.orEmpty()))
            }, { e ->
                result.value = Resource.error(null)
                base.handleApiError(e as? RetrofitException, null, null)
            }))
        return result
    }
}
