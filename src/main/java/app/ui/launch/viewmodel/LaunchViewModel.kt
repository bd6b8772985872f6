/*
 * Drives the launch screen by rebuilding role-specific login details from stored values and
 * running the network calls it needs: organisation details, user details, force-update, survey or
 * deeplink hash, batch codes, bottom tabs and deeplink-driven requests. Results are published
 * through LiveData holders. Every request subscribes on the io scheduler, delivers on the ui
 * scheduler and is added to the injected composite disposable, so callbacks write LiveData values
 * directly. The main chain is fetchUserDetails, then onUserDetailsLoaded, then fetchOrgDetails,
 * then onOrgDetailsLoaded, which saves the session and emits to observers. Saving, loading
 * indicators and error handling are forwarded to the injected SessionViewModel, and failures carry
 * a string tag that onRetry uses to reissue three of the calls.
 */
package app.ui.launch.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.base.ForceUpdateModel
import co.classplus.app.data.model.base.ToolbarItem
import co.classplus.app.data.model.base.UserBaseModel
import co.classplus.app.data.model.batch.list.BatchDetailResponseModel
import co.classplus.app.data.model.common.SurveyMonkey.SurveyMonkeyHash
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.dynamicStore.FetchStoreTabsResponseModel
import co.classplus.app.data.model.jwplayer.SubscriberData
import co.classplus.app.data.model.jwplayer.SubscriberUpdateResponse
import co.classplus.app.data.model.login_signup_otp.GuestLoginDetails
import co.classplus.app.data.model.login_signup_otp.OrgDetailsResponse
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import co.classplus.app.data.model.login_signup_otp.ParentLoginDetails
import co.classplus.app.data.model.login_signup_otp.StudentLoginDetails
import co.classplus.app.data.model.login_signup_otp.TutorLoginDetails
import co.classplus.app.data.model.login_signup_otp.UserLoginDetails
import co.classplus.app.data.model.tabs.BottomTabsResponse
import co.classplus.app.data.model.utm.UtmModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.common.appSharability.data.AppSharingData
import app.data.DataManager
import app.deeplink.AppConstants
import app.deeplink.event.LiveEvent
import app.deeplink.rx.SchedulerProvider
import app.deeplink.session.SessionCleaner
import app.ui.base.badge.AppBadgeManager
import app.deeplink.ViewUtils
import app.ui.fragment.ApiError
import app.ui.fragment.BaseHost
import app.ui.fragment.Resource
import app.ui.fragment.SessionViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.HashSet
import javax.inject.Inject

/**
 * Implements BaseHost mostly by forwarding to base; the holders declared below are the only state
 * this class keeps itself.
 */
class LaunchViewModel @Inject constructor(
    dataManager: DataManager,
    compositeDisposable: CompositeDisposable,
    schedulerProvider: SchedulerProvider,
    base: SessionViewModel,
    application: Application
) : ViewModel(), BaseHost {

    /**
     * Set only when an org-details request fails, so that onRetry with the org-details tag can
     * repeat that request; while it is null that retry is skipped.
     */
    var userLoginDetails: UserLoginDetails? = null
    private val orgDetails: MutableLiveData<Resource<OrgDetailsResponse>> = MutableLiveData()
    private val showCategorySelection: MutableLiveData<Boolean> = MutableLiveData()
    val dataManager: DataManager = dataManager
    /**
     * Wrapped in LiveEvent so the toolbar list reaches observers as a one-off event rather than a
     * state they re-read.
     */
    private val toolbarItems: MutableLiveData<LiveEvent<ArrayList<ToolbarItem?>?>?> = MutableLiveData()
    private val userLoaded = MutableLiveData<Boolean?>()
    private val userDetails: MutableLiveData<LiveEvent<UserLoginDetails>> = MutableLiveData()
    private val schedulerProvider: SchedulerProvider = schedulerProvider
    private val compositeDisposable: CompositeDisposable = compositeDisposable
    private val base: SessionViewModel = base
    private val application: Application = application
    private val appSharingData: MutableLiveData<LiveEvent<AppSharingData>> = MutableLiveData()
    /**
     * On success the event carries true and the parsed value; on failure it carries false and
     * null, so observers can tell a missing update rule apart from a failed request.
     */
    private val forceUpdate: MutableLiveData<LiveEvent<ForceUpdateModel.ForceUpdate?>> = MutableLiveData()
    /**
     * Fed by fetchBatchDetail, while batchCodeResult on the next line is fed by fetchBatchCode;
     * each moves from loading to success with the code as text, or to an error.
     */
    private val batchCode: MutableLiveData<Resource<String>> = MutableLiveData()
    private val batchCodeResult: MutableLiveData<Resource<String>> = MutableLiveData()
    private val bottomTabs: MutableLiveData<Resource<BottomTabsResponse>> = MutableLiveData()
    private val surveyHash: MutableLiveData<String?> = MutableLiveData<String?>()
    private val deeplink: MutableLiveData<DeeplinkModel?> = MutableLiveData<DeeplinkModel?>()
    /**
     * Limits positive-type survey responses to one handled per view model; it is cleared before
     * any check, so even a response that is then ignored uses up the chance.
     */
    private var canShowSurvey = true
    /**
     * Each getter hands out its mutable holder typed as read-only LiveData, so only this class can
     * post values.
     */
    fun getDeeplink(): LiveData<DeeplinkModel?> {
        return deeplink
    }

    fun getSurveyHash(): LiveData<String?> {
        return surveyHash
    }

    fun getOrgDetails(): LiveData<Resource<OrgDetailsResponse>> {
        return orgDetails
    }

    fun getShowCategorySelection(): LiveData<Boolean> {
        return showCategorySelection
    }

    fun getToolbarItems(): LiveData<LiveEvent<ArrayList<ToolbarItem?>?>?> {
        return toolbarItems
    }

    fun getUserLoaded(): LiveData<Boolean?> {
        return userLoaded
    }

    fun getUserDetails(): LiveData<LiveEvent<UserLoginDetails>> {
        return userDetails
    }

    fun getAppSharingData(): LiveData<LiveEvent<AppSharingData>> {
        return appSharingData
    }

    fun getForceUpdate(): LiveData<LiveEvent<ForceUpdateModel.ForceUpdate?>> {
        return forceUpdate
    }

    fun getBatchCode(): LiveData<Resource<String>> {
        return batchCode
    }

    fun getBatchCodeResult(): LiveData<Resource<String>> {
        return batchCodeResult
    }

    fun getBottomTabs(): LiveData<Resource<BottomTabsResponse>> {
        return bottomTabs
    }

    fun getBaseNavigator(): SessionViewModel {
        return base
    }

    /**
     * These properties read from dataManager on every access and cache nothing, so they always
     * reflect the stored values.
     */
    val authToken: String?
        get() = dataManager.authToken
    val selectedBatchId: Int
        get() = dataManager.selectedBatchId

    fun getUnreadCount(): Int {
        return dataManager.unreadCount
    }

    fun getSavedBatchId(): Int {
        return dataManager.savedBatchId
    }

    /**
     * Comes from base rather than dataManager, unlike the neighbouring properties.
     */
    val loggedOrgCode: String?
        get() = base.getOrgCode()

    /**
     * Builds guest details from the stored guest id plus the shared profile fields from
     * createUserBaseModel.
     */
    fun createGuestLoginDetails(): GuestLoginDetails {
        val guestLoginDetails = GuestLoginDetails(dataManager.guestId)
        guestLoginDetails.setUser(createUserBaseModel())
        return guestLoginDetails
    }

    /**
     * Adds the stored parent id and the children list to the shared profile fields; the children
     * are kept as a JSON string and parsed here.
     */
    fun createParentLoginDetails(): ParentLoginDetails {
        val parentLoginDetails = ParentLoginDetails()
        parentLoginDetails.setUser(createUserBaseModel())
        parentLoginDetails.setParentId(dataManager.parentId)
        // The anonymous subclass keeps the generic list type at runtime, so Gson can build
        // UserBaseModel elements instead of untyped maps; a null stored string makes fromJson
        // return null.
        val token = object : TypeToken<ArrayList<UserBaseModel?>?>() {}
        parentLoginDetails.setChildren(
            Gson().fromJson(
                dataManager.parentChildren, token.type
            )
        )
        return parentLoginDetails
    }

    /**
     * Mirrors the parent case, with the student id and the parents list parsed from JSON.
     */
    fun createStudentLoginDetails(): StudentLoginDetails {
        val studentLoginDetails = StudentLoginDetails()
        studentLoginDetails.setUser(createUserBaseModel())
        studentLoginDetails.setStudentId(dataManager.studentId)
        val token = object : TypeToken<ArrayList<UserBaseModel?>?>() {}
        studentLoginDetails.setParents(
            Gson().fromJson(
                dataManager.studentParents, token.type
            )
        )
        return studentLoginDetails
    }

    /**
     * Adds the tutor id and the three stored premium values to the shared profile fields.
     */
    fun createTutorLoginDetails(): TutorLoginDetails {
        val tutorLoginDetails = TutorLoginDetails()
        tutorLoginDetails.setUser(createUserBaseModel())
        tutorLoginDetails.setTutorId(dataManager.tutorId)
        tutorLoginDetails.setPremiumType(dataManager.premiumType)
        tutorLoginDetails.setPremiumExpiry(dataManager.premiumExpiry)
        tutorLoginDetails.setPremiumStatus(dataManager.premiumStatus)
        return tutorLoginDetails
    }

    /**
     * Copies each stored profile field into a new model; all four create methods start from this.
     */
    fun createUserBaseModel(): UserBaseModel {
        val userBaseModel = UserBaseModel()
        userBaseModel.bio = dataManager.userBio
        userBaseModel.dob = dataManager.userDob
        userBaseModel.email = dataManager.userEmail
        userBaseModel.id = dataManager.userId
        userBaseModel.imageUrl = dataManager.userImageUrl
        userBaseModel.mobile = dataManager.userMobile
        userBaseModel.name = dataManager.userName
        userBaseModel.type = dataManager.userType
        return userBaseModel
    }

    /**
     * Passes the data manager to SessionCleaner, which does the clearing.
     */
    fun clearCachedData() {
        SessionCleaner.clearCachedData(dataManager)
    }

    // Sends the stored player activity, or just clears it when there is nothing to send
    fun updateSubscriberData() {
        try {
            // Order matters: an already synced state is checked first, then a pending reset flag,
            // which is lowered before the data is emptied; only when neither holds is anything
            // sent.
            if (dataManager.isSubscriberDataSynced) {
                dataManager.setSubscriberData("", true)
            } else if (dataManager.shouldResetSubscriberData()) {
                dataManager.setShouldResetSubscriberData(false)
                dataManager.setSubscriberData("", true)
            } else {
                // If the stored string cannot be parsed, Gson throws and the outer catch ends the
                // call without sending anything.
                val subscriberData = Gson().fromJson<SubscriberData>(
                    dataManager.getSubscriberData(), SubscriberData::class.java
                )
                // The body comes from createSubscriberBody. On success onSubscriberUpdate empties
                // the stored data; on failure it is left in place, so a later call can send it
                // again.
                compositeDisposable.add(
                    dataManager.updateSubscriberActivity(
                        dataManager.accessToken, createSubscriberBody(subscriberData)
                    )
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ onSubscriberUpdate(it) }) { onSubscriberError(it) })
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The response itself is not read; a successful call only empties the stored data.
     */
    private fun onSubscriberUpdate(subscriberUpdateResponse: SubscriberUpdateResponse) {
        dataManager.setSubscriberData("", true)
    }

    private fun onSubscriberError(th: Throwable) {}
    /**
     * Marks orgDetails as loading before the request. The user details are passed through to both
     * callbacks, so the success path can attach the organisation to them and the error path can
     * keep them for a retry.
     */
    fun fetchOrgDetails(userLoginDetails: UserLoginDetails) {
        orgDetails.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getOrgDetails(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { orgDetailsResponse: OrgDetailsResponse? ->
                        onOrgDetailsLoaded(
                            userLoginDetails,
                            orgDetailsResponse
                        )
                    }
                ) { e: Throwable ->
                    onOrgDetailsError(
                        userLoginDetails,
                        e
                    )
                }
        )
    }

    private fun onOrgDetailsLoaded(
        userLoginDetails: UserLoginDetails,
        orgDetailsResponse: OrgDetailsResponse?
    ) {
        // Either a null response or a missing nested part yields null and leads to the error
        // branch below.
        val organizationDetails: OrganizationDetails? =
            orgDetailsResponse?.getOrgDetailsData()?.getOrganizationDetails()
        if (organizationDetails != null) {
            userLoginDetails.organizationDetails = organizationDetails
            // The generic user details are saved first, then the role-specific copy; the casts
            // rely on the object being built for the same role as user.type, otherwise a
            // ClassCastException is thrown. A type that matches no role saves only the generic
            // details.
            saveUserLoginDetails(userLoginDetails)
            val type = userLoginDetails.user.type
            if (type == AppConstants.UserRole.TUTOR.value) {
                saveTutorLoginDetails(userLoginDetails as TutorLoginDetails)
            } else if (type == AppConstants.UserRole.STUDENT.value) {
                saveStudentLoginDetails(userLoginDetails as StudentLoginDetails)
            } else if (type == AppConstants.UserRole.PARENT.value) {
                saveParentLoginDetails(userLoginDetails as ParentLoginDetails)
            } else if (type == AppConstants.UserRole.GUEST.value) {
                saveGuestLoginDetails(userLoginDetails as GuestLoginDetails)
            }
            // Settings are stored before any observer is told the user is ready, so code reacting
            // to userLoaded or userDetails reads the new values.
            checkCategorySelection(organizationDetails)
            dataManager.setVoiceNotesEnabled(
                UserLoginDetails.parseIsVoiceNotesEnabled(
                    organizationDetails
                )
            )
            dataManager.setNotificationEnabled(
                UserLoginDetails.parseIsNotificationEnabled(
                    organizationDetails
                )
            )
            // The notification count is parsed from the user details rather than from the
            // organisation, even though both come in this call.
            toolbarItems.value = LiveEvent(true, organizationDetails.toolbarItems)
            dataManager.setNotificationCount(
                UserLoginDetails.parseNotificationCount(
                    userLoginDetails
                )
            )
            saveOrganizationDetails(organizationDetails)
            // userLoaded and userDetails are emitted before orgDetails turns to success, so the
            // success state is the last signal of this chain.
            userLoaded.value = true
            userDetails.value = LiveEvent(true, userLoginDetails)
            orgDetails.value = Resource.success(orgDetailsResponse)
        } else {
            // Nothing is saved and no user event is sent when the organisation part is missing.
            orgDetails.value = Resource.error(Exception("Error Occurred"))
        }
    }

    private fun onOrgDetailsError(userLoginDetails: UserLoginDetails, th: Throwable) {
        // Kept so that onRetry can repeat fetchOrgDetails with the same details.
        this.userLoginDetails = userLoginDetails
        val isInstanceOfRetrofitException = th is RetrofitException
        // A non-Retrofit failure still sets a failure state, wrapping a null exception, but skips
        // handleError, so no retry prompt comes from it.
        val retrofitException = if (isInstanceOfRetrofitException) th as RetrofitException? else null
        orgDetails.value = Resource.failure(
            ApiError(retrofitException)
        )
        if (isInstanceOfRetrofitException) {
            handleError(retrofitException, null, Companion.API_ORG_DETAILS)
        }
    }

    /**
     * Sets only the stored count to zero; the launcher badge itself is updated by
     * syncCountWithApp.
     */
    fun resetBadgeCount() {
        dataManager.setNotificationCount(0)
    }

    /**
     * Works only when the application object is that application subclass and has a badge manager;
     * otherwise it does nothing. The manager is reset before the new count is sent with the access
     * token.
     */
    fun syncCountWithApp(i: Int) {
        val classplusApplication =
            if (application is ClassplusApplication) application as ClassplusApplication? else null
        if (classplusApplication != null) {
            val badgeManager: AppBadgeManager? = classplusApplication.badgeManager
            if (badgeManager != null) {
                badgeManager.reset()
                badgeManager.updateCount(dataManager.accessToken, i)
            }
        }
    }

    /**
     * Records that UTM data was saved before storing the model and the string.
     */
    fun saveUtmData(utmModel: UtmModel?, str: String?) {
        dataManager.setUtmDataSaved(true)
        dataManager.setUtm(utmModel, str)
    }

    fun setLastSeenCount(i: Int) {
        dataManager.setLastSeenCount(i)
    }

    fun setTutorialShown(z: Boolean) {
        dataManager.setTutorialShown(z)
    }

    /**
     * Only ever sets true; a NO value leaves an earlier true in place.
     */
    fun checkCategorySelection(organizationDetails: OrganizationDetails) {
        if (organizationDetails.toShowCategorySelection == AppConstants.ToggleOption.YES.value) {
            showCategorySelection.value = true
        }
    }

    /**
     * Only forwards to base.observeSocketEvents; no session data is cleared here.
     */
    fun clearUserSession() {
        base.observeSocketEvents()
    }

    override fun saveOrganizationDetails(organizationDetails: OrganizationDetails?) {
        base.saveOrganizationDetails(organizationDetails)
    }

    /**
     * The org code and version name are passed on to the error callback so they can go into the
     * bundle used for a retry.
     */
    fun fetchForceUpdate(orgCode: String?, versionName: String?) {
        compositeDisposable.add(
            dataManager.getForceUpdate(
                dataManager.accessToken, orgCode, versionName
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { forceUpdateModel: ForceUpdateModel ->
                        onForceUpdateLoaded(
                            forceUpdateModel
                        )
                    }
                ) { th: Throwable ->
                    onForceUpdateError(
                        orgCode, versionName, th
                    )
                }
        )
    }

    /**
     * Always sends the five identifying fields; duration and lastSeek are added only when
     * activityType is not "count". For example, a "count" activity gives a five-property body, and
     * any other activity type gives seven.
     */
    fun createSubscriberBody(subscriberData: SubscriberData): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("courseId", subscriberData.getCourseId())
        jsonObject.addProperty("contentId", subscriberData.getContentId())
        jsonObject.addProperty("contentType", subscriberData.getContentType())
        jsonObject.addProperty("activityType", subscriberData.getActivityType())
        jsonObject.addProperty("sourceType", subscriberData.getSourceType())
        if (subscriberData.getActivityType() != "count") {
            jsonObject.addProperty("duration", subscriberData.getDuration())
            jsonObject.addProperty("lastSeek", subscriberData.getLastSeek())
        }
        return jsonObject
    }

    /**
     * The two fixed arguments are sent exactly as written; the response is sorted out by its type
     * in onSurveyMonkeyHash.
     */
    fun fetchSurveyMonkeyHash(orgCode: String) {
        compositeDisposable.add(
            dataManager.getSurveyMonkeyHash(
                dataManager.accessToken, orgCode, "HOME", ""
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { surveyMonkeyHash: SurveyMonkeyHash -> onSurveyMonkeyHash(surveyMonkeyHash) }
                ) { th: Throwable -> onSurveyMonkeyError(orgCode, th) }
        )
    }

    /**
     * The try block catches any exception thrown while reading the model or setting the value, and
     * logs it.
     */
    private fun onForceUpdateLoaded(forceUpdateModel: ForceUpdateModel) {
        try {
            forceUpdate.value = LiveEvent(true, forceUpdateModel.forceUpdate)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The bundle carries both request inputs to base under these two keys. The false event is set
     * before error handling, so observers learn of the failure first.
     */
    private fun onForceUpdateError(orgCode: String?, versionName: String?, th: Throwable) {
        val bundle = Bundle()
        bundle.putString("PARAM_ORG_CODE", orgCode)
        bundle.putString("PARAM_VERSION_NAME", versionName)
        val retrofitException = th as? RetrofitException
        forceUpdate.value = LiveEvent(false, null)
        handleApiError(retrofitException, bundle, Companion.API_FORCE_UPDATE)
    }

    // A positive type means a deeplink, shown at most once per view model; type 0 means a survey
    private fun onSurveyMonkeyHash(surveyMonkeyHash: SurveyMonkeyHash) {
        // For example, type 1 whose hash equals the one stored in slot 1 returns without emitting;
        // type 1 with a new hash, or type 2, emits the deeplink if its screen is valid and stores
        // the hash in slot 1; type 0 emits the survey hash each time; negative types do nothing.
        val data = surveyMonkeyHash.data
        if (data != null) {
            try {
                if (data.type > 0) {
                    if (canShowSurvey) {
                        canShowSurvey = false
                        if (data.type == 1 && dataManager.getDeeplinkHash(1) == data.deeplinkHash) {
                            return
                        }
                        val deeplinkModel = data.deeplink
                        if (deeplinkModel != null && ViewUtils.isValidScreen(deeplinkModel.screen)) {
                            dataManager.setDeeplinkHash(data.deeplinkHash, 1)
                            deeplink.value = data.deeplink
                        }
                    }
                } else if (data.type == 0) {
                    surveyHash.value = data.surveyHash
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Turns the batch code into text inside a success resource.
     */
    private fun onBatchDetailLoaded(batchDetailResponseModel: BatchDetailResponseModel) {
        batchCode.value = Resource.success<String>(batchDetailResponseModel.getCode().toString())
    }

    /**
     * Only the org code is put into the bundle; a non-Retrofit throwable reaches the handler as
     * null.
     */
    private fun onSurveyMonkeyError(orgCode: String, th: Throwable) {
        val bundle = Bundle()
        bundle.putString("PARAM_ORG_CODE", orgCode)
        handleApiError(th as? RetrofitException, bundle, Companion.API_SURVEY_MONKEY)
    }

    /**
     * A 404 produces an error that still carries the code that was looked up; any other status
     * produces a plain failure. A non-Retrofit throwable sets nothing, so the value stays at
     * loading.
     */
    private fun onBatchDetailError(code: String?, th: Throwable) {
        val retrofitException = th as? RetrofitException
        if (retrofitException != null) {
            if (retrofitException.statusCode == 404) {
                batchCode.value = Resource.errorWithData<String>(ApiError(retrofitException), code)
            } else {
                batchCode.value = Resource.failure<String>(ApiError(retrofitException))
            }
        }
    }

    /**
     * Shows loading until one of the two callbacks hides it.
     */
    fun submitBatchCode(code: String?) {
        base.showLoading(true)
        compositeDisposable.add(
            dataManager.postBatchCode(
                dataManager.accessToken, code, if (dataManager.selectedBatchId == -1) null else Integer.valueOf(
                    dataManager.selectedBatchId
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { baseResponseModel: BaseResponseModel -> onActionSuccess(baseResponseModel) }
                ) { th: Throwable -> onActionError(th) }
        )
    }

    /**
     * The server message is shown through showError on success as well; the error path only hides
     * loading.
     */
    private fun onActionSuccess(baseResponseModel: BaseResponseModel) {
        getBaseNavigator().showLoading(false)
        getBaseNavigator().showError(baseResponseModel.message)
    }

    private fun onActionError(th: Throwable) {
        getBaseNavigator().showLoading(false)
    }

    private fun onBatchCodeLoaded(batchDetailResponseModel: BatchDetailResponseModel) {
        batchCodeResult.value = Resource.success<String>(batchDetailResponseModel.getCode().toString())
    }

    /**
     * Parsing success starts the org-details chain and hides loading here; when parsing returns
     * null, neither happens.
     */
    private fun onUserDetailsLoaded(jsonObject: JsonObject) {
        val parseUserDetails = UserLoginDetails.parseUserDetails(jsonObject)
        if (parseUserDetails != null) {
            fetchOrgDetails(parseUserDetails)
            getBaseNavigator().showLoading(false)
        }
    }

    /**
     * Uses the simple overview call and sends no batch id, unlike fetchBatchCode.
     */
    fun fetchBatchDetail(code: String?) {
        batchCode.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getBatchOverviewSimple(dataManager.accessToken, code)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { batchDetailResponseModel: BatchDetailResponseModel ->
                        onBatchDetailLoaded(
                            batchDetailResponseModel
                        )
                    }
                ) { th: Throwable ->
                    onBatchDetailError(
                        code, th
                    )
                }
        )
    }

    /**
     * Same rules as onBatchDetailError, applied to batchCodeResult.
     */
    private fun onBatchCodeFetchError(code: String?, th: Throwable) {
        val retrofitException = th as? RetrofitException
        if (retrofitException != null) {
            if (retrofitException.statusCode == 404) {
                batchCodeResult.value = Resource.errorWithData<String>(ApiError(retrofitException), code)
            } else {
                batchCodeResult.value = Resource.failure<String>(ApiError(retrofitException))
            }
        }
    }

    /**
     * Only a Retrofit failure goes to handleAppError under the user-details tag, which onRetry can
     * reissue; loading is hidden in every case.
     */
    private fun onUserDetailsError(th: Throwable) {
        val isInstanceOfRetrofitException = th is RetrofitException
        val retrofitException = if (isInstanceOfRetrofitException) th as RetrofitException? else null
        if (isInstanceOfRetrofitException) {
            handleAppError(retrofitException, null, Companion.API_USER_DETAILS)
        }
        getBaseNavigator().showLoading(false)
    }

    /**
     * Sends the selected batch id unless it is -1, in which case null is sent; the result goes to
     * batchCodeResult.
     */
    fun fetchBatchCode(str: String?) {
        batchCodeResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getBatchOverview(dataManager.accessToken, str, if (dataManager.selectedBatchId != -1) Integer.valueOf(
                dataManager.selectedBatchId
            ) else null
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { batchDetailResponseModel: BatchDetailResponseModel ->
                        onBatchCodeLoaded(batchDetailResponseModel)
                    }
                ) { th: Throwable -> onBatchCodeFetchError(str, th) }
        )
    }

    /**
     * Success and error callbacks for the GET branch of handleDeeplink.
     */
    private fun onGetSuccess(baseResponseModel: BaseResponseModel) {
        getBaseNavigator().showLoading(false)
        getBaseNavigator().showError(baseResponseModel.message)
    }

    private fun onGetError(th: Throwable) {
        getBaseNavigator().showLoading(false)
    }

    // Emits the first sharing item whose id has not been recorded yet, and records it
    fun filterAppSharingData(organizationDetails: OrganizationDetails) {
        // For example, with a list of null, A with id a and B with id b, and a stored set holding
        // a, the null is dropped, A is skipped, b is added and saved, and B is emitted. With no
        // stored set, the first item is emitted and a new set holding its id is saved. If every id
        // is already stored, nothing is emitted.
        val sharingList = organizationDetails.appSharingDataList
        if (sharingList != null) {
            val shownIds = dataManager.hashSet
            val filteredList = ArrayList<AppSharingData>()
            for (item in sharingList) {
                if (item != null) {
                    filteredList.add(item)
                }
            }
            // The null-free list replaces the one on the organisation, so later readers of it see
            // no null entries.
            organizationDetails.appSharingDataList = filteredList
            var selectedData: AppSharingData? = null
            if (shownIds != null) {
                for (candidate in filteredList) {
                    if (candidate != null && !shownIds.contains(candidate.id)) {
                        val id = candidate.id
                        // A candidate with a null id is emitted but not recorded, so it stays
                        // eligible on later calls.
                        if (id != null) {
                            shownIds.add(id)
                        }
                        dataManager.setHashSet(shownIds)
                        selectedData = candidate
                        break
                    }
                }
            } else if (filteredList.size > 0) {
                selectedData = filteredList[0]
                if (selectedData != null) {
                    val newIds = HashSet<String?>()
                    val firstId = selectedData.id
                    if (firstId != null) {
                        newIds.add(firstId)
                    }
                    dataManager.setHashSet(newIds)
                }
            }
            if (selectedData != null) {
                appSharingData.value = LiveEvent(true, selectedData)
            }
        }
    }

    /**
     * The raw stored status is interpreted by ViewUtils.isEnabled.
     */
    val isAppSharingEnabled: Boolean
        get() = ViewUtils.isEnabled(
            dataManager.appSharingStatus
        )

    fun isDemoMode(): Boolean {
        return dataManager.isDemoMode
    }

    val isNotificationsEnabled: Boolean
        get() = dataManager.isNotificationsEnabled

    fun getUserType(): Int {
        return dataManager.userType
    }

    /**
     * Marks loading first; the error callback below reports under the bottom-tabs tag, which
     * onRetry uses to call this method again.
     */
    fun fetchBottomTabs() {
        bottomTabs.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getBottomTabs(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response: BottomTabsResponse ->
                    onBottomTabsLoaded(response)
                }) { throwable: Throwable ->
                    onBottomTabsError(
                        throwable
                    )
                })
    }

    private fun onBottomTabsLoaded(response: BottomTabsResponse) {
        bottomTabs.setValue(
            Resource.success<BottomTabsResponse>(response)
        )
    }

    /**
     * The failure state and handleAppError are both set even when the throwable is not a Retrofit
     * exception, in which case null is passed.
     */
    private fun onBottomTabsError(throwable: Throwable) {
        val e = throwable as? RetrofitException
        bottomTabs.value =
            Resource.failure<BottomTabsResponse>(ApiError(e))
        handleAppError(e, null, Companion.FETCH_BOTTOM_TABS)
    }

    /**
     * Compares the stored login mode with the logged-in mode type; any other mode counts as logged
     * out.
     */
    val isLoggedIn: Boolean
        get() = dataManager.loginMode == AppConstants.LoginMode.MODE_LOGGED_IN.type

    /**
     * Shows loading at once; a null model or an unknown first parameter hides it again straight
     * away, and every request branch hides it in both its callbacks.
     */
    fun handleDeeplink(deeplinkModel: DeeplinkModel?) {
        base.showLoading(true)
        if (deeplinkModel == null) {
            base.showLoading(false)
            return
        }
        // The first parameter selects the request, the second is its URL (or, for GRAPH, the
        // query). Only GET, PUT, POST, DELETE and GRAPH make a call.
        when (deeplinkModel.paramOne) {
            "GET" -> compositeDisposable.add(
                dataManager.getUrl(deeplinkModel.paramTwo).subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui()).subscribe(
                        { baseResponseModel: BaseResponseModel ->
                            onGetSuccess(
                                baseResponseModel
                            )
                        }
                    ) { th: Throwable -> onGetError(th) })
            "PUT" -> compositeDisposable.add(
                dataManager.putUrl(deeplinkModel.paramTwo).subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui()).subscribe(
                        { baseResponseModel: BaseResponseModel ->
                            onPutSuccess(
                                baseResponseModel
                            )
                        }
                    ) { th: Throwable -> onPutError(th) })
            "POST" -> compositeDisposable.add(
                dataManager.postUrl(deeplinkModel.paramTwo).subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui()).subscribe(
                        { baseResponseModel: BaseResponseModel ->
                            onPostSuccess(
                                baseResponseModel
                            )
                        }
                    ) { th: Throwable -> onPostError(th) })
            "DELETE" -> compositeDisposable.add(
                dataManager.deleteUrl(deeplinkModel.paramTwo).subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui()).subscribe(
                        { baseResponseModel: BaseResponseModel ->
                            onDeleteSuccess(
                                baseResponseModel
                            )
                        }
                    ) { th: Throwable -> onDeleteError(th) })
            "GRAPH" -> {
                // The request body is an object with the query text under "query" and an object
                // under "variables".
                val jsonObject = JsonObject()
                jsonObject.addProperty("query", deeplinkModel.paramTwo)
                var jsonObject2: JsonObject? = deeplinkModel.variables
                if (jsonObject2 == null) {
                    jsonObject2 = JsonObject()
                }
                // When the deeplink already has variables, the token is added to that same object,
                // so the model itself is changed.
                jsonObject2.addProperty("token", dataManager.accessToken)
                jsonObject.add("variables", jsonObject2)
                compositeDisposable.add(
                    dataManager.graphStoreTabs(jsonObject).subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ responseModel: FetchStoreTabsResponseModel ->
                            onGraphSuccess(
                                responseModel
                            )
                        }) { th: Throwable -> onGraphError(th) })
            }
            else -> base.showLoading(false)
        }
    }

    /**
     * The PUT, POST and DELETE callbacks follow the GET pattern: success hides loading and shows
     * the server message, failure only hides loading.
     */
    private fun onPutSuccess(baseResponseModel: BaseResponseModel) {
        base.showLoading(false)
        base.showError(baseResponseModel.message)
    }

    private fun onPutError(th: Throwable) {
        base.showLoading(false)
    }

    private fun onPostSuccess(baseResponseModel: BaseResponseModel) {
        base.showLoading(false)
        base.showError(baseResponseModel.message)
    }

    private fun onPostError(th: Throwable) {
        base.showLoading(false)
    }

    private fun onDeleteSuccess(baseResponseModel: BaseResponseModel) {
        base.showLoading(false)
        base.showError(baseResponseModel.message)
    }

    private fun onDeleteError(th: Throwable) {
        base.showLoading(false)
    }

    /**
     * The response is not read; only the loading indicator is hidden.
     */
    private fun onGraphSuccess(fetchStoreTabsResponseModel: FetchStoreTabsResponseModel?) {
        base.showLoading(false)
    }

    private fun onGraphError(th: Throwable) {
        base.showLoading(false)
    }

    /**
     * These overrides pass straight to base and keep no state here.
     */
    override fun isOfflineMode(): Boolean {
        return base.isOfflineMode()
    }

    override fun isTrialActive(): Boolean {
        return base.isTrialActive()
    }

    override fun isProfileComplete(): Boolean {
        return base.isProfileComplete()
    }

    override fun isAppUpdateRequired(): Boolean {
        return base.isAppUpdateRequired()
    }

    override fun isSessionValid(): Boolean {
        return base.isSessionValid()
    }

    fun fetchBlockedPackagesNow() {
        base.fetchBlockedPackages()
    }

    override fun onUserReady() {
        base.onUserReady()
    }

    /**
     * Each save method forwards to base; onOrgDetailsLoaded calls the generic one first and then
     * the one matching the user type.
     */
    fun saveStudentLoginDetails(studentLoginDetails: StudentLoginDetails?) {
        base.saveStudentDetails(studentLoginDetails)
    }

    fun saveTutorLoginDetails(tutorLoginDetails: TutorLoginDetails?) {
        base.saveTutorDetails(tutorLoginDetails)
    }

    fun saveParentLoginDetails(parentLoginDetails: ParentLoginDetails?) {
        base.saveParentDetails(parentLoginDetails)
    }

    fun saveGuestLoginDetails(guestLoginDetails: GuestLoginDetails?) {
        base.saveGuestDetails(guestLoginDetails)
    }

    fun saveUserLoginDetails(userLoginDetails: UserLoginDetails?) {
        base.saveUserDetails(userLoginDetails)
    }

    override fun setAccessToken(token: String?) {
        base.setAccessToken(token)
    }

    override fun setBadgeCount(batchId: Int?) {
        base.setBadgeCount(batchId)
    }

    /**
     * Routes to base.refreshOnUnauthorized; the force-update and survey errors arrive here, along
     * with their request inputs in the bundle.
     */
    override fun handleApiError(
        retrofitException: RetrofitException?,
        bundle: Bundle?,
        logTag: String?
    ) {
        base.refreshOnUnauthorized(retrofitException, bundle, logTag)
    }

    /**
     * Routes to base.handleErrorWithRetry; the bottom-tabs and user-details errors arrive here,
     * and onRetry can reissue both.
     */
    fun handleAppError(
        retrofitException: RetrofitException?,
        bundle: Bundle?,
        logTag: String?
    ) {
        base.handleErrorWithRetry(retrofitException, bundle, logTag)
    }

    /**
     * Routes to base.handleError; the org-details error arrives here.
     */
    override fun handleError(
        retrofitException: RetrofitException?,
        bundle: Bundle?,
        logTag: String?
    ) {
        base.handleError(retrofitException, bundle, logTag)
    }

    fun isFeatureAvailable(feature: String?): Boolean {
        return base.hasFeature(feature)
    }

    override fun getCurrentUser(): UserBaseModel? {
        return base.getCurrentUser()
    }

    override fun getCurrentOrganization(): OrganizationDetails? {
        return base.getCurrentOrganization()
    }

    override fun hasNetworkAccess(): Boolean {
        return base.hasNetworkAccess()
    }

    override fun getOrganizationDetails(): OrganizationDetails? {
        return base.getOrganizationDetails()
    }

    /**
     * The spread operator passes the vararg array on as separate arguments.
     */
    override fun checkPermissions(vararg permissions: String): Array<permission.model.Permission> {
        return base.checkPermissions(*permissions)
    }

    // Repeats the request that failed under the given tag, then lets the base handle the retry too
    override fun onRetry(bundle: Bundle?, logTag: String?) {
        when (logTag) {
            FETCH_BOTTOM_TABS -> {
                fetchBottomTabs()
            }
            // For example, a retry tagged FETCH_BOTTOM_TABS calls fetchBottomTabs and then
            // base.onRetry. The survey and force-update tags match no branch and reach only
            // base.onRetry.
            API_ORG_DETAILS -> {
                userLoginDetails?.let { fetchOrgDetails(it) }
            }
            API_USER_DETAILS -> {
                fetchUserDetails()
            }
        }
        base.onRetry(bundle, logTag)
    }

    /**
     * Loading stays on until onUserDetailsError runs, or until onUserDetailsLoaded parses the
     * response.
     */
    fun fetchUserDetails() {
        base.showLoading(true)
        compositeDisposable.add(
            dataManager.getUserDetails(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ jsonObject: JsonObject -> onUserDetailsLoaded(jsonObject) }) { th: Throwable ->
                    onUserDetailsError(
                        th
                    )
                })
    }

    /**
     * Tags passed to the error handlers and matched in onRetry to choose which request to repeat.
     */
    companion object {
        private const val API_ORG_DETAILS = "API_ORG_DETAILS"
        private const val API_USER_DETAILS = "API_USER_DETAILS"
        private const val API_SURVEY_MONKEY = "API_SURVEY_MONKEY"
        private const val API_FORCE_UPDATE = "API_FORCE_UPDATE"
        private const val FETCH_BOTTOM_TABS = "FETCH_BOTTOM_TABS"
    }
}
