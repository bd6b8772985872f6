/*
 * Exchanges the stored refresh token for a new organization access token, and fetches a test link,
 * publishing each result through LiveData. refreshOrgToken builds its JSON body with
 * getRefreshTokenRequest, runs the call on the io scheduler and handles the result on the ui
 * scheduler. On success it stores the token and its expiry in dataManager, passes the token to
 * DeeplinkRouter.setHash, then posts it. Every subscription is held in compositeDisposable, which
 * onCleared disposes.
 */
package app.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.deeplink.AppConstants
import app.deeplink.DeeplinkRouter
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.base.AuthTokenModel
import co.classplus.app.data.model.student.TestLinkModel
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

class OrganizationTokenViewModel(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    private val _tokenLiveData = MutableLiveData<String>()
    val tokenLiveData: MutableLiveData<String>
        get() = _tokenLiveData

    private val _testLink = MutableLiveData<TestLinkModel>()
    val testLink: MutableLiveData<TestLinkModel>
        get() = _testLink

    val accessToken: String?
        get() = dataManager.accessToken

    val isLoggedInMode: Boolean
        get() = dataManager.getLoggedInMode() == AppConstants.LoginMode.MODE_LOGGED_IN.type


    override fun onCleared() {
        if (!compositeDisposable.isDisposed)
            compositeDisposable.dispose()
        super.onCleared()
    }
    fun refreshOrgToken(orgId: Int) {
        compositeDisposable.add(
            dataManager.refreshAccessTokenAsync(getRefreshTokenRequest(orgId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response: AuthTokenModel ->
                    dataManager.setAccessToken(response.authToken.token)
                    dataManager.setTokenExpiryTime(response.authToken.tokenExpiryTime)
                    // Reads the token back from dataManager rather than from the response; if it
                    // reads back null, setHash is skipped but null is still posted below.
                    dataManager.accessToken?.let {
                        DeeplinkRouter.setHash(it)
                    }
                    _tokenLiveData.postValue(dataManager.accessToken)
                },
                    {
                        // An empty string is the failure signal, so observers can tell a failed
                        // refresh from a new token.
                        _tokenLiveData.postValue("")
                    })
        )
    }

    /**
     * For orgId 12 the body is {"refreshToken": <stored token>, "orgId": 12}; if no refresh token
     * is stored, Gson writes the field as JSON null.
     */
    fun getRefreshTokenRequest(orgId: Int): JsonObject {
        val refreshToken = dataManager.refreshToken

        val body = JsonObject()
        body.addProperty("refreshToken", refreshToken)
        body.addProperty("orgId", orgId)

        return body
    }

    /**
     * Uses the current access token; on failure testLink keeps its previous value, because errors
     * are swallowed.
     */
    fun fetchTestLink(orgId: Int) {
        compositeDisposable.add(
            dataManager.getTestLink(
                dataManager.accessToken,
                orgId
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { testLinkModel ->
                        _testLink.postValue(testLinkModel)
                    },
                    { }
                )
        )
    }
}
