/*
 * Keeps the session's state in DataManager preferences and runs the session's network calls,
 * reporting results to the UI as Action objects on one LiveData stream. Each request subscribes on
 * schedulerProvider.io(), observes on ui() and is held in compositeDisposable until onCleared
 * disposes it. Failures pass through handleApiError or its two variants. An unauthorized 401
 * starts refreshAuthToken, which stores the new token and replays the failed request through
 * retryPendingRequest by its tag and bundle, or logs out if the refresh fails. The login-time save
 * methods write user, role, token and organization fields that the role checks, push-topic
 * registration and logout later read back.
 */
package app.ui.fragment

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.DataManager
import app.deeplink.AppConstants
import app.deeplink.CleverTapSingleton
import app.deeplink.ErrorLogger
import app.deeplink.rx.SchedulerProvider
import app.deeplink.ViewUtils
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.StudentBaseModel
import co.classplus.app.data.model.base.UserBaseModel
import co.classplus.app.data.model.chatV2.events.GlobalSocketEvent
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.model.login_signup_otp.GuestLoginDetails
import co.classplus.app.data.model.login_signup_otp.OrgDetailsResponse
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import co.classplus.app.data.model.login_signup_otp.ParentLoginDetails
import co.classplus.app.data.model.login_signup_otp.StudentLoginDetails
import co.classplus.app.data.model.login_signup_otp.TutorLoginDetails
import co.classplus.app.data.model.login_signup_otp.UserLoginDetails
import co.classplus.app.data.model.payments.ezcredit.CreateLeadResponse
import co.classplus.app.data.model.payments.settings.FeeSettingsModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.sansa.opszl.R
import com.freshchat.consumer.sdk.Freshchat
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import analytics.screen.tracking.ScreenTracker
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.push.IntercomPushClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permission.model.Permission

/**
 * Shared session ViewModel. Holds the business logic (fee settings,
 * org/blocked-package loads, push-token registration, logout, refresh-token
 * flow, guest detection). The UI reacts to it through [actionLiveData].
 */
class SessionViewModel @Inject constructor(
    private val dataManager: DataManager,
    val schedulerProvider: SchedulerProvider,
    val application: Application,
    private val firebaseMessaging: FirebaseMessaging,
    val compositeDisposable: CompositeDisposable,
    private val cleverTapSingleton: CleverTapSingleton
) : ViewModel(), BaseHost {

    /**
     * Exposes the injected Application as a plain Context, so callers get the application context
     * and never an activity.
     */
    val context: android.content.Context get() = application

    /**
     * Tag passed to handleApiError by loadFeeSettings; retryPendingRequest compares against it to
     * know which request to replay after a token refresh.
     */
    private val feeSettingsTag = "API_FEE_SETTINGS"
    /**
     * Tag for fetchOrgDetails. Unlike the fee tag, its retry needs no bundle.
     */
    private val orgDetailsTag = "API_ORG_DETAILS"

    /**
     * The single channel for every UI-facing event. LiveData keeps only the latest value, so an
     * observer that was inactive, or that attaches later, receives just the most recent Action and
     * not the sequence that led to it.
     */
    private val mutableActionLiveData = MutableLiveData<Action>()

    /**
     * Read-only view of mutableActionLiveData, so only this ViewModel can publish, and only
     * through publishAction.
     */
    val actionLiveData: LiveData<Action>
        get() = mutableActionLiveData

    companion object {
        /**
         * Each subclass passes its own TYPE_ constant to type, so a consumer can branch either on
         * the Kotlin subclass or on the integer.
         */
        sealed class Action(val type: Int) {
            class ShowMessage(val message: String?) : Action(TYPE_SHOW_MESSAGE)
            class ErrorMessage(val message: String?) : Action(TYPE_ERROR_MESSAGE)
            class RetryAfterError(val bundle: Bundle?, val tag: String?) : Action(TYPE_RETRY_AFTER_ERROR)

            class NavigateToLogin : Action(TYPE_NAVIGATE_TO_LOGIN)
            class ClearSession : Action(TYPE_CLEAR_SESSION)
            class LogoutComplete : Action(TYPE_LOGOUT_COMPLETE)
            class ShowLoading(val enabled: Boolean) : Action(TYPE_SHOW_LOADING)
            class ShowInfo(val info: String?) : Action(TYPE_SHOW_INFO)

            class FeeSettingsLoaded(val feeSettings: FeeSettingsModel) : Action(TYPE_FEE_SETTINGS_LOADED)
            class TaxSettingsError : Action(TYPE_TAX_SETTINGS_ERROR)

            class LeadCreated(val leadResponse: CreateLeadResponse?) : Action(TYPE_LEAD_CREATED)
            class OrgDetailsLoaded : Action(TYPE_ORG_DETAILS_LOADED)

            class BlockedPackagesLoaded(val blockedPackages: ArrayList<String>) : Action(TYPE_BLOCKED_PACKAGES_LOADED)
            class CmsBlockedPackagesLoaded(val cmsBlockedPackages: ArrayList<String>) : Action(TYPE_CMS_BLOCKED_PACKAGES_LOADED)
            class SocketEventReceived(val socketEvent: GlobalSocketEvent) : Action(TYPE_SOCKET_EVENT_RECEIVED)

            /**
             * All fifteen values are distinct, which keeps a switch on type unambiguous. The
             * numbers do not follow declaration order, so a new constant must be checked against
             * every existing value, not just the last one.
             */
            companion object {
                const val TYPE_ERROR_MESSAGE = -1
                const val TYPE_SHOW_MESSAGE = 1
                const val TYPE_RETRY_AFTER_ERROR = 0
                const val TYPE_NAVIGATE_TO_LOGIN = 2
                const val TYPE_CLEAR_SESSION = 3
                const val TYPE_LOGOUT_COMPLETE = 4
                const val TYPE_SHOW_LOADING = 5
                const val TYPE_SHOW_INFO = 12
                const val TYPE_FEE_SETTINGS_LOADED = 7
                const val TYPE_TAX_SETTINGS_ERROR = 8
                const val TYPE_LEAD_CREATED = 9
                const val TYPE_ORG_DETAILS_LOADED = 10
                const val TYPE_BLOCKED_PACKAGES_LOADED = 11
                const val TYPE_SOCKET_EVENT_RECEIVED = 13
                const val TYPE_CMS_BLOCKED_PACKAGES_LOADED = 14
            }
        }
    }

    /* ------------------------------------------------------------------
     * Fee / tax settings
     * ------------------------------------------------------------------ */

    override fun loadFeeSettings(caretakerId: Int) {
        // The loading indicator is turned on before the request and turned off again in both
        // callbacks, before the result or error action is published.
        publishAction(Action.ShowLoading(true))
        val token = dataManager.cachedStringQ
        // -1 is the no-caretaker sentinel and is sent as a null argument. For example, 42 is sent
        // as 42 and -1 is sent as null.
        val params: Int? = if (caretakerId == -1) null else caretakerId

        compositeDisposable.add(
            dataManager.getFeeSettings(token, params)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ data: FeeSettingsModel ->
                    dataManager.setPreferenceFloat(data.feeSettings.tax)
                    // Stores the caretakerId as received, so -1 is saved as -1 even though null
                    // went to the server.
                    dataManager.setPreferenceIntG2(caretakerId)
                    publishAction(Action.ShowLoading(false))
                    publishAction(Action.FeeSettingsLoaded(data))
                }, { throwable ->
                    publishAction(Action.ShowLoading(false))
                    // A user message and TaxSettingsError are published on every failure, before
                    // handleApiError runs. A 401 therefore shows this message and then also
                    // triggers a refresh and a reload.
                    publishAction(Action.ShowMessage(getString(R.string.error_fetching_tax_settings)))
                    publishAction(Action.TaxSettingsError())
                    val bundle = Bundle()
                    // Saves the id in a bundle so retryPendingRequest can reissue the same request
                    // after a token refresh.
                    bundle.putInt("CARETAKER_TUTOR_ID", caretakerId)
                    // A throwable that is not a RetrofitException becomes null here, and
                    // handleApiError then shows the default API error.
                    handleApiError(throwable as? RetrofitException, bundle, feeSettingsTag)
                })
        )
    }

    /** Re-runs the request identified by [tag] after the auth token was refreshed. */
    override fun retryPendingRequest(bundle: Bundle?, tag: String?) {
        // The fee retry needs the bundle because it reads the caretaker id from it. A tag that
        // matches neither branch, or the fee tag without a bundle, replays nothing.
        if (bundle != null && tag == feeSettingsTag) {
            // getInt returns 0 when the key is absent, so a bundle built elsewhere without this
            // key reloads with caretaker 0.
            loadFeeSettings(bundle.getInt("CARETAKER_TUTOR_ID"))
        } else if (tag == orgDetailsTag) {
            // Replays the org-details load with a fresh call, which reads the current cached token
            // again.
            fetchOrgDetails()
        }
    }

    /* ------------------------------------------------------------------
     * Org details
     * ------------------------------------------------------------------ */

    override fun fetchOrgDetails() {
        publishAction(Action.ShowLoading(true))
        compositeDisposable.add(
            dataManager.getOrgDetails(dataManager.cachedStringQ)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ orgDetailsResponse: OrgDetailsResponse ->
                    publishAction(Action.ShowLoading(false))
                    // orgDetailsData may be null. The null then reaches saveOrganizationDetails,
                    // which returns without writing, yet OrgDetailsLoaded is still published.
                    val d = orgDetailsResponse.orgDetailsData
                    saveOrganizationDetails(d?.organizationDetails)
                    publishAction(Action.OrgDetailsLoaded())
                }, { throwable ->
                    publishAction(Action.ShowLoading(false))
                    handleApiError(throwable as? RetrofitException, null, orgDetailsTag)
                })
        )
    }

    /* ------------------------------------------------------------------
     * Blocked packages
     * ------------------------------------------------------------------ */

    override fun fetchBlockedPackages() {
        // No loading indicator and no UI error here. A failure is only logged, and the UI hears
        // nothing.
        compositeDisposable.add(
            dataManager.getBlockedPackages(dataManager.getCachedStringQ())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    val bps = model.data.blockedPackages
                    // An empty list publishes no action, so observers keep whatever list they
                    // already had.
                    if (bps.isNotEmpty())
                        publishAction(Action.BlockedPackagesLoaded(bps))
                    val cmsBps = model.data.cmsBlockedPackages
                    // The CMS list is checked separately, so either action can arrive without the
                    // other.
                    if (cmsBps.isNotEmpty())
                        publishAction(Action.CmsBlockedPackagesLoaded(cmsBps))
                }, { throwable ->
                    Log.d("TAG", "fetchBlockedPackages: ${throwable.localizedMessage}")
                })
        )
    }

    /* ------------------------------------------------------------------
     * Push token registration
     * ------------------------------------------------------------------ */


    override fun registerPushToken(token: String?) {
        // A null argument skips everything, including the preference resets below.
        if (token == null) return
        // While preferenceBoolO8 is false, the stored value in storedStringM is cleared and flag A
        // is reset on every call.
        if (!dataManager.preferenceBoolO8) {
            dataManager.storedStringM = null
            dataManager.setPreferenceFlagA(false)
            dataManager.setPreferenceFlagU(true)
        }
        // Topic registration runs only when preferenceBoolP1 is false and preferenceIntE2 holds
        // the logged-in mode type.
        if (!dataManager.preferenceBoolP1 && dataManager.preferenceIntE2 == AppConstants.LoginMode.MODE_LOGGED_IN.type) {
            dataManager.storedStringM = null
            dataManager.setPreferenceFlagA(false)
            // The Firebase instance id is fetched asynchronously. A failed task, or a null result,
            // ends the chain without registering anything.
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
                if (!task.isSuccessful) return@addOnCompleteListener
                val result = task.result
                result?.let {
                    val pushToken = it.token
                    // The argument of this method is passed on as the orgCode of
                    // registerPushTopics, and the Firebase instance token becomes its token.
                    registerPushTopics(token, pushToken)
                }
            }
        }
    }

    fun registerPushTopics(orgCode: String?, token: String?) {
        // Both null and "" stop here, so no topic changes and no server call happen without a
        // token.
        if (TextUtils.isEmpty(token)) return

        // Removes the two unregistered-user topics before any registered topics are added.
        firebaseMessaging.unsubscribeFromTopic("${orgCode}_unregistered_user")
        firebaseMessaging.unsubscribeFromTopic("unregistered_user")
        firebaseMessaging.subscribeToTopic(orgCode)
        firebaseMessaging.subscribeToTopic("classplus_all")

        // Only codes other than "clp" get the wl_ topics, here and in each role branch below.
        if (orgCode != "clp") {
            firebaseMessaging.subscribeToTopic("wl_all")
        }

        when {
            // The role comes from preferenceIntN. A value matching none of the three roles, for
            // example the guest role, gets only the base topics above. For orgCode "abc" and a
            // premium tutor, the full set is abc, classplus_all, wl_all, tutors, abc_tutors,
            // pro_tutors, abc_pro_tutors, wl_tutors and wl_pro_tutors.
            dataManager.preferenceIntN == AppConstants.UserRole.TUTOR.value -> {
                firebaseMessaging.subscribeToTopic("tutors")
                firebaseMessaging.subscribeToTopic("${orgCode}_tutors")
                // isPremium reads cachedStringL, so the premium split follows whatever plan string
                // is cached at the time of this call.
                if (isPremium()) {
                    firebaseMessaging.subscribeToTopic("pro_tutors")
                    firebaseMessaging.subscribeToTopic("${orgCode}_pro_tutors")
                } else {
                    firebaseMessaging.subscribeToTopic("non_pro_tutors")
                    firebaseMessaging.subscribeToTopic("${orgCode}_non_pro_tutors")
                }
                if (orgCode != "clp") {
                    firebaseMessaging.subscribeToTopic("wl_tutors")
                    if (isPremium()) {
                        firebaseMessaging.subscribeToTopic("wl_pro_tutors")
                    } else {
                        firebaseMessaging.subscribeToTopic("wl_non_pro_tutors")
                    }
                }
            }
            dataManager.preferenceIntN == AppConstants.UserRole.STUDENT.value -> {
                firebaseMessaging.subscribeToTopic("students")
                firebaseMessaging.subscribeToTopic("${orgCode}_students")
                if (orgCode != "clp") {
                    firebaseMessaging.subscribeToTopic("wl_students")
                }
            }
            dataManager.preferenceIntN == AppConstants.UserRole.PARENT.value -> {
                firebaseMessaging.subscribeToTopic("parents")
                firebaseMessaging.subscribeToTopic("${orgCode}_parents")
                if (orgCode != "clp") {
                    firebaseMessaging.subscribeToTopic("wl_parents")
                }
            }
        }

        // getInstance may return null, in which case the CleverTap registration is skipped.
        val ct = cleverTapSingleton.getInstance(application)
        ct?.pushFcmRegistrationId(token, true)
        // token is already known to be non-empty here; this check only narrows its type for the
        // two SDK calls.
        if (token != null) {
            Freshchat.getInstance(application).setPushRegistrationToken(token)
            IntercomPushClient().sendTokenToIntercom(application, token)
        }

        compositeDisposable.add(
            dataManager.registerDevice(
                dataManager.getCachedStringQ(),
                buildDeviceTokenParams(token, true)
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    dataManager.storedStringM = token
                    dataManager.setPreferenceFlagA(true)
                }, {})
        )
    }

    /**
     * Unsubscribes from every role topic regardless of the current role or premium state, so it
     * also covers topics that were never subscribed. It does not touch the unregistered-user
     * topics.
     */
    fun unsubscribeTopics(orgCode: String?) {
        firebaseMessaging.unsubscribeFromTopic(orgCode)
        firebaseMessaging.unsubscribeFromTopic("classplus_all")
        // The wl_ topics are dropped only for codes other than "clp", matching how
        // registerPushTopics added them.
        if (orgCode != "clp") {
            firebaseMessaging.unsubscribeFromTopic("wl_all")
            firebaseMessaging.unsubscribeFromTopic("wl_tutors")
            firebaseMessaging.unsubscribeFromTopic("wl_pro_tutors")
            firebaseMessaging.unsubscribeFromTopic("wl_non_pro_tutors")
            firebaseMessaging.unsubscribeFromTopic("wl_students")
            firebaseMessaging.unsubscribeFromTopic("wl_parents")
        }
        firebaseMessaging.unsubscribeFromTopic("tutors")
        firebaseMessaging.unsubscribeFromTopic("students")
        firebaseMessaging.unsubscribeFromTopic("parents")
        firebaseMessaging.unsubscribeFromTopic("${orgCode}_tutors")
        firebaseMessaging.unsubscribeFromTopic("pro_tutors")
        firebaseMessaging.unsubscribeFromTopic("${orgCode}_pro_tutors")
        firebaseMessaging.unsubscribeFromTopic("non_pro_tutors")
        firebaseMessaging.unsubscribeFromTopic("${orgCode}_non_pro_tutors")
        firebaseMessaging.unsubscribeFromTopic("${orgCode}_students")
        firebaseMessaging.unsubscribeFromTopic("${orgCode}_parents")
    }

    /**
     * For example, token "t" with includeDeviceType true gives
     * {"deviceType":"android","deviceToken":"t"}. Gson writes a null token as JSON null.
     */
    fun buildDeviceTokenParams(token: String?, includeDeviceType: Boolean): JsonObject {
        val params = JsonObject()
        if (includeDeviceType) {
            params.addProperty("deviceType", "android")
        }
        params.addProperty("deviceToken", token)
        return params
    }

    /* ------------------------------------------------------------------
     * Logout
     * ------------------------------------------------------------------ */

    override fun logout(showSessionExpired: Boolean) {
        // Always asks logoutUser to open the login screen.
        logoutUser(showSessionExpired, true)
    }

    override fun logoutUser(showSessionExpired: Boolean, openLogin: Boolean) {
        // The message is published first, so it is set before the session-clearing actions that
        // follow.
        if (showSessionExpired) {
            publishAction(Action.ShowMessage(getString(R.string.you_have_been_logged_out)))
        }

        Freshchat.resetUser(application)
        Intercom.client().logout()
        // Topics are computed from the org-code resource, not from any stored value, so a logout
        // unsubscribes the same names whatever was registered.
        unsubscribeTopics(getOrgCode())

        dataManager.setThemeMode(AppConstants.LoginMode.MODE_LOGGED_OUT)
        // The value in cachedStringB is read before clearSessionState and written to storedStringJ
        // afterwards, so it survives the clear. Reordering these lines would lose it.
        val last = dataManager.cachedStringB
        dataManager.clearSessionState()
        dataManager.clearAttachments()
        dataManager.storedStringJ = last

        // Published on the main thread, so observers handle ClearSession synchronously, before the
        // content cache below is cleared.
        publishAction(Action.ClearSession())

        dataManager.clearContentCache()

        publishAction(Action.LogoutComplete())
        ScreenTracker.reset()

        // When openLogin is false, the caller keeps control of navigation. Every other step still
        // runs.
        if (openLogin) {
            publishAction(Action.NavigateToLogin())
        }

        LogoutThread().start()
    }

    /* ------------------------------------------------------------------
     * Refresh-token flow
     * ------------------------------------------------------------------ */

    override fun refreshAuthToken(bundle: Bundle?, tag: String?) {
        // This loading indicator wraps the refresh call itself. Any retried request shows its own
        // indicator.
        publishAction(Action.ShowLoading(true))
        compositeDisposable.add(
            dataManager.refreshAccessTokenAsync(buildRefreshParams())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    dataManager.storedStringQ = response.authToken.token
                    dataManager.setSecondaryString(response.authToken.tokenExpiryTime)
                    retryPendingRequest(bundle, tag)
                    // The retry is started before this flag is cleared, so the last loading value
                    // published here is false.
                    publishAction(Action.ShowLoading(false))
                }, {
                    publishAction(Action.ShowLoading(false))
                    // Any refresh failure, network errors included, ends the session with the
                    // session-expired message and navigation to login.
                    logout(true)
                })
        )
    }

    fun buildRefreshParams(): JsonObject {
        // Sends the stored refresh token with the numeric org id from resources.
        val refreshToken = dataManager.refreshToken
        val params = JsonObject()
        params.addProperty("refreshToken", refreshToken)
        // getOrgId parses a string resource, so that resource must hold a decimal integer or toInt
        // throws.
        params.addProperty("orgId", getOrgId())
        return params
    }

    override fun readOrganizationDetails(): OrganizationDetails? {
        val stored = dataManager.cachedStringY
        // Both null and "" return null without calling Gson.
        if (stored.isNullOrEmpty()) return null
        val type = object : com.google.gson.reflect.TypeToken<OrganizationDetails>() {}.type
        // A new Gson instance parses on each call. A malformed stored string makes fromJson throw.
        return Gson().fromJson<OrganizationDetails>(stored, type)
    }

    /* ------------------------------------------------------------------
     * Org helpers
     * ------------------------------------------------------------------ */

    fun getOrgId(): Int = application.getString(R.string.classplus_org_id).toInt()

    /**
     * Read from resources on each call, so it is the same for every user of this build.
     */
    fun getOrgCode(): String = application.getString(R.string.classplus_org_code)

    /**
     * Any failure, for example an unknown resource id, yields "". The messages built from this
     * method can therefore be empty.
     */
    fun getString(stringId: Int): String {
        return try {
            application.getString(stringId)
        } catch (e: Exception) {
            ""
        }
    }

    /* ------------------------------------------------------------------
     * Lifecycle
     * ------------------------------------------------------------------ */

    override fun onCleared() {
        super.onCleared()
        // Disposes every request still in flight, so no callback publishes after the ViewModel is
        // gone. An RxJava CompositeDisposable that has been disposed also disposes anything added
        // to it later.
        compositeDisposable.dispose()
    }

    /* ==================================================================
     * BaseHost
     * ================================================================== */

    fun showError(message: String?) {
        publishAction(Action.ShowMessage(message))
    }

    fun showInfo(message: String?) {
        publishAction(Action.ShowInfo(message))
    }

    fun showLoading(isLoading: Boolean) {
        publishAction(Action.ShowLoading(isLoading))
    }

    override fun getCurrentUser(): UserBaseModel {
        // A new model is built from preferences on each call, so callers get a snapshot and later
        // changes to it are not saved.
        val ubm = UserBaseModel()
        ubm.id = dataManager.preferenceIntO0
        ubm.name = dataManager.cachedStringB3
        ubm.email = dataManager.cachedStringK0
        ubm.mobile = dataManager.cachedStringE
        ubm.type = dataManager.preferenceIntN
        return ubm
    }

    override fun getOrganizationDetails(): OrganizationDetails? = readOrganizationDetails()

    override fun isTutor(): Boolean = dataManager.preferenceIntN == AppConstants.UserRole.TUTOR.value

    override fun isStudent(): Boolean = dataManager.preferenceIntN == AppConstants.UserRole.STUDENT.value

    override fun isParent(): Boolean = dataManager.preferenceIntN == AppConstants.UserRole.PARENT.value

    override fun isGuest(): Boolean = dataManager.preferenceIntN == AppConstants.UserRole.GUEST.value

    /**
     * The comparison is exact and case-sensitive, and a null value counts as false. For example,
     * "Premium" is not premium.
     */
    override fun isPremium(): Boolean = dataManager.cachedStringL?.contentEquals("premium") == true

    override fun isFaculty(): Boolean = dataManager.cachedStringL?.contentEquals("faculty") == true

    override fun hasFeature(featureName: String?): Boolean = dataManager.isStoredFlag2(featureName)

    override fun hasStoredFlag(flagName: String?): Boolean = dataManager.isPreferenceSetB(flagName)

    override fun isCustomFlagEnabled(): Boolean =
        ViewUtils.isFlagSet(dataManager.preferenceIntS5)

    override fun getHelpVideos(): ArrayList<HelpVideoData?>? = dataManager.helpVideos

    override fun saveUserDetails(userLoginDetails: UserLoginDetails?) {
        // A null argument leaves every preference, including the login mode, unchanged.
        if (userLoginDetails == null) return

        dataManager.setThemeMode(AppConstants.LoginMode.MODE_LOGGED_IN)

        dataManager.preferenceIntN7 = userLoginDetails.user.id
        dataManager.storedStringG = userLoginDetails.user.name
        dataManager.storedStringF = userLoginDetails.user.email
        // The value is written with a leading "+".
        dataManager.storedStringI = "+" + userLoginDetails.user.mobile
        // the number logged in with (the server's carries the country code), which a sign-out keeps
        userLoginDetails.user.mobile?.let { dataManager.setLastUsedMobileNumber(it.takeLast(10)) }
        // The image, dob, bio, type and created-date fields are copied unconditionally, so server
        // nulls overwrite earlier values.
        dataManager.storedStringW7 = userLoginDetails.user.imageUrl
        dataManager.storedStringD = userLoginDetails.user.dob
        dataManager.storedStringW6 = userLoginDetails.user.bio
        dataManager.preferenceIntV5 = userLoginDetails.user.type
        dataManager.storedStringC = userLoginDetails.userCreatedDate

        // The organization fields below are written only when userSettings is non-null. When it is
        // null, the org flags from an earlier login are kept.
        userLoginDetails.userSettings?.let { settings ->
            dataManager.preferenceIntG1 = settings.sms
            dataManager.preferenceIntT9 = settings.emails
            dataManager.preferenceIntS9 = settings.notifications
            dataManager.preferenceIntJ7 = userLoginDetails.organizationDetails.isContentStoreFeature
            dataManager.preferenceIntK3 = userLoginDetails.organizationDetails.isStoreEnabled
            dataManager.preferenceIntO2b = userLoginDetails.organizationDetails.isGroupStudyEnabled
            // Stores the organization details as JSON in storedStringZ, the same field
            // saveOrganizationDetails writes.
            dataManager.storedStringZ = Gson().toJson(userLoginDetails.organizationDetails)
            dataManager.storedStringO = userLoginDetails.organizationDetails.youtubeKey
            dataManager.preferenceIntO8 = userLoginDetails.organizationDetails.isWatermarkActive
            dataManager.storedStringX7 = userLoginDetails.organizationDetails.facebookAppId
        }
    }

    override fun saveAuthTokens(userLoginDetails: UserLoginDetails?) {
        if (userLoginDetails == null) return
        // The access token, the refresh token and its expiry are written together, so a partial
        // login cannot update only one of them.
        dataManager.storedStringQ = userLoginDetails.token
        dataManager.storedStringO1 = userLoginDetails.refreshToken
        dataManager.setSecondaryString(userLoginDetails.tokenExpiryTime)
    }

    override fun saveGuestDetails(guestLoginDetails: GuestLoginDetails?) {
        if (guestLoginDetails == null) return
        // guestId is always stored. Help videos and youtubeKey change only when
        // organizationDetails is present.
        dataManager.preferenceIntQ5 = guestLoginDetails.guestId
        if (guestLoginDetails.organizationDetails != null) {
            dataManager.setHelpVideos(guestLoginDetails.organizationDetails.helpVideos)
            dataManager.storedStringO = guestLoginDetails.organizationDetails.youtubeKey
        }
    }

    override fun saveParentDetails(parentLoginDetails: ParentLoginDetails?) {
        if (parentLoginDetails == null) return

        dataManager.preferenceIntU0 = parentLoginDetails.parentId
        // The full children list is cached as JSON before the selected student is chosen.
        dataManager.storedStringN6 = Gson().toJson(parentLoginDetails.children)
        val children = parentLoginDetails.children
        if (children.isNotEmpty()) {
            // Keeps the student in preferenceIntO9 only if it is still among the cached children,
            // checked through cachedStringK. For example, O9 = 7 with 7 linked selects 7, while O9
            // = -1 selects the first child's id.
            if (dataManager.preferenceIntO9 != -1 && isStudentLinked(dataManager.preferenceIntO9)) {
                dataManager.preferenceIntO2 = dataManager.preferenceIntO9
            } else {
                dataManager.preferenceIntO2 = parentLoginDetails.children[0].studentId
            }
        } else {
            // No children stores -1 as the selected student.
            dataManager.preferenceIntO2 = -1
        }
    }

    override fun saveStudentDetails(studentLoginDetails: StudentLoginDetails?) {
        if (studentLoginDetails == null) return
        dataManager.preferenceIntR3 = studentLoginDetails.studentId
        // The parent list is stored only as JSON. Parsing happens wherever it is read.
        dataManager.setParents(Gson().toJson(studentLoginDetails.parents))
    }

    override fun saveTutorDetails(tutorLoginDetails: TutorLoginDetails?) {
        if (tutorLoginDetails == null) {
            return
        }
        dataManager.preferenceIntM7 = tutorLoginDetails.tutorId
        // The premium fields are copied as received, including nulls where their types allow them.
        dataManager.preferenceLong = tutorLoginDetails.premiumExpiry
        dataManager.preferenceIntQ6 = tutorLoginDetails.premiumStatus
        dataManager.storedStringR = tutorLoginDetails.premiumType
        // upgradeToProModel is serialized to JSON and stored in storedStringY.
        val res = Gson().toJson(tutorLoginDetails.upgradeToProModel)
        dataManager.storedStringY = res
        // Help videos and youtubeKey change only when organizationDetails is non-null, the same
        // rule as in saveGuestDetails.
        if (tutorLoginDetails.organizationDetails != null) {
            dataManager.setHelpVideos(tutorLoginDetails.organizationDetails.helpVideos)
            dataManager.storedStringO = tutorLoginDetails.organizationDetails.youtubeKey
        }
    }

    override fun saveOrganizationDetails(organizationDetails: OrganizationDetails?) {
        // A null argument writes nothing, which is the case fetchOrgDetails reaches when the
        // response has no data.
        if (organizationDetails == null) return
        dataManager.preferenceIntJ7 = organizationDetails.isContentStoreFeature
        dataManager.preferenceIntK3 = organizationDetails.isStoreEnabled
        dataManager.preferenceIntO2b = organizationDetails.isGroupStudyEnabled
        // Writes the same JSON field and org flags as saveUserDetails, so whichever of the two
        // runs last wins.
        dataManager.storedStringZ = Gson().toJson(organizationDetails)
        dataManager.setHelpVideos(organizationDetails.helpVideos)
        dataManager.storedStringO = organizationDetails.youtubeKey
        dataManager.preferenceIntO8 = organizationDetails.isWatermarkActive
        dataManager.preferenceIntW0 = organizationDetails.isWebSocketEnabled
        dataManager.storedStringX7 = organizationDetails.facebookAppId
        dataManager.totalStudents = organizationDetails.totalStudents
        dataManager.storedStringW = organizationDetails.orgCreatedDate
        dataManager.preferenceIntU8 = organizationDetails.totalSignedUp
        dataManager.preferenceIntL9 = organizationDetails.totalStudyMaterial
        dataManager.storedStringN5 = organizationDetails.appUsageStartDate
        dataManager.setPreferenceStringB(organizationDetails.youtubeHtml)
        dataManager.preferenceIntR6 = organizationDetails.uxCamEnabled
    }

    override fun restoreSelectedStudent(): Boolean {
        var studentRestored = false
        // Non-parents return false without reading the cache.
        if (!isParent()) return false

        val type = object : com.google.gson.reflect.TypeToken<java.util.ArrayList<StudentBaseModel>>() {}.type
        val studentListCached = Gson().fromJson<java.util.ArrayList<StudentBaseModel>>(
            dataManager.cachedStringK, type
        )

        studentListCached?.let {
            if (it.size > 0) {
                // The first cached child is selected only when preferenceIntO9 is -1. Otherwise
                // preferenceIntO2 is left alone, but the method still returns true.
                if (dataManager.preferenceIntO9 == -1) {
                    dataManager.preferenceIntO2 = studentListCached[0].studentId
                }
                // The result is true for any non-empty cached list. A null or empty list returns
                // false.
                studentRestored = true
            }
        }
        return studentRestored
    }

    /** Whether [studentId] is among the cached children of the parent. */
    fun isStudentLinked(studentId: Int): Boolean {
        val type = object : com.google.gson.reflect.TypeToken<java.util.ArrayList<StudentBaseModel>>() {}.type
        val students = Gson().fromJson<java.util.ArrayList<StudentBaseModel>>(dataManager.cachedStringK, type)
        // Linear scan that returns on the first matching studentId. An empty list returns false.
        for (student in students) {
            if (student.studentId == studentId) {
                return true
            }
        }
        return false
    }

    override fun createInstalmentLead(instalmentId: Int?) {
        val params = JsonObject()
        // A null instalmentId sends the empty object {}.
        if (instalmentId != null) {
            params.addProperty("instalmentId", instalmentId)
        }
        publishAction(Action.ShowLoading(true))
        compositeDisposable.add(
            dataManager.createEzCredLead(dataManager.cachedStringQ, params)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ data ->
                    publishAction(Action.ShowLoading(false))
                    publishAction(Action.LeadCreated(data))
                }, { throwable ->
                    publishAction(Action.ShowLoading(false))
                    // The message comes from the RetrofitException when there is one. For any
                    // other throwable the message is null.
                    publishAction(Action.ShowMessage((throwable as? RetrofitException)?.errorMessage))
                })
        )
    }

    /**
     * Delegates to ErrorLogger and passes the varargs through unchanged.
     */
    override fun getPermissionEnums2(vararg permissions: String): Array<Permission> = ErrorLogger.getPermissionEnums(*permissions)

    override fun handleApiError(retrofitException: RetrofitException?, bundle: Bundle?, tag: String?) {
        // A null exception, which is what a non-Retrofit throwable becomes after the callers'
        // casts, gets the default API error.
        if (retrofitException == null) {
            publishAction(Action.ErrorMessage(getString(R.string.api_default_error)))
            return
        }

        when (retrofitException.kind) {
            RetrofitException.ErrorKind.HTTP -> {
                // A refresh needs both the 401 status and isUnauthorized. A 401 without that flag
                // is shown as an error message instead.
                if (retrofitException.statusCode == 401 && retrofitException.isUnauthorized) {
                    refreshAuthToken(bundle, tag)
                } else {
                    // Prefers the server's message and falls back to the generic some_error text.
                    if (retrofitException.errorMessage != null) {
                        publishAction(Action.ErrorMessage(retrofitException.errorMessage))
                    } else {
                        publishAction(Action.ErrorMessage(getString(R.string.some_error)))
                    }
                }
            }

            RetrofitException.ErrorKind.NETWORK -> {
                publishAction(Action.ErrorMessage(getString(R.string.connection_error)))
            }
            else -> {
                // Any other kind, for example an unexpected error, gets the generic message.
                publishAction(Action.ErrorMessage(getString(R.string.some_error)))
            }

        }
    }

    /** Refreshes the auth token on an unauthorized HTTP 401; other errors are ignored. */
    override fun refreshTokenIfUnauthorized(retrofitException: RetrofitException?, bundle: Bundle?, tag: String?) {
        // Unlike handleApiError, a null or non-401 error publishes nothing at all, not even a
        // loading change.
        if (retrofitException == null) return
        if (retrofitException.kind == RetrofitException.ErrorKind.HTTP &&
            retrofitException.statusCode == 401 && retrofitException.isUnauthorized
        ) {
            refreshAuthToken(bundle, tag)
        }
    }

    /** Refreshes the auth token on an unauthorized HTTP 401, otherwise asks the UI to offer a retry. */
    override fun handleErrorWithRetry(retrofitException: RetrofitException?, bundle: Bundle?, tag: String?) {
        // A null exception does nothing here, while handleApiError reports it.
        if (retrofitException == null) return
        if (retrofitException.kind == RetrofitException.ErrorKind.HTTP) {
            if (retrofitException.statusCode == 401 && retrofitException.isUnauthorized) {
                refreshAuthToken(bundle, tag)
            } else {
                publishAction(Action.RetryAfterError(bundle, tag))
            }
        } else {
            // Network and unexpected errors also lead to a retry offer, carrying the same bundle
            // and tag so the UI can ask for the same request again.
            publishAction(Action.RetryAfterError(bundle, tag))
        }
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {}

    override fun observeSocketEvents() {
        compositeDisposable.add(
            (application as ClassplusApplication).getEvents().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event: Any? ->
                    if (event is GlobalSocketEvent) {
                        publishAction(Action.SocketEventReceived(event))
                    }
                }
        )
    }

    /* ------------------------------------------------------------------
     * Actions
     * ------------------------------------------------------------------ */

    fun publishAction(action: Action) {
        // LiveData.setValue may only be called on the main thread. On the main looper the value is
        // set at once and active observers see it before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mutableActionLiveData.value = action
        } else {
            /* Off the main thread: set the value on Dispatchers.Main. */
            viewModelScope.launch(Dispatchers.Main) { mutableActionLiveData.value = action }
        }
    }

    private open class LogoutThread : Thread()
}
