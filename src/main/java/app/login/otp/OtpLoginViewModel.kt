/*
 * Runs OTP login: requestOtp and resendOtp post loading and then the OTP-generation result to
 * otpResponse, and loginWithOtp verifies the OTP and posts to loginResult. When isOnline() is
 * true, loginWithOtp hands the whole flow to guestLoginViewModel. Otherwise the verify response
 * goes to onLoginSuccess or onLoginError, which post a LoginSuccess token or a SignUpRequired with
 * lazily built RegistrationData, or start verifyAndSignUp for automatic sign-up. Each network call
 * subscribes on the io scheduler, delivers on the ui scheduler and is added to
 * compositeDisposable. otpCountryExtension is set by requestOtp or resendOtp and read later by
 * verification and auto sign-up, so one of them should run first for mobile logins.
 */
package app.login.otp

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.LiveData

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.UserBaseModel
import co.classplus.app.data.model.login_signup_otp.GenerateOtp
import co.classplus.app.data.model.login_signup_otp.ParentLoginDetails
import co.classplus.app.data.model.login_signup_otp.StudentLoginDetails
import co.classplus.app.data.model.login_signup_otp.TutorLoginDetails
import co.classplus.app.data.model.login_signup_otp.UserLoginDetails
import co.classplus.app.data.model.splash.OrgSettingsResponse
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.common.loginV2.RegistrationData

import co.sansa.opszl.R

import app.ui.fragment.BaseHost
import app.client.core.ui.base.GuestLoginViewModel
import app.ui.fragment.Resource
import app.ui.fragment.SessionViewModel

import app.data.DataManager

import app.deeplink.AppConstants

import app.client.core.ui.screens.common.hasText
import app.client.core.ui.screens.common.isFlagSet
import app.client.core.ui.screens.common.isFlagUnset
import app.deeplink.rx.SchedulerProvider

import com.google.gson.Gson
import com.google.gson.JsonObject

import javax.inject.Inject

/**
 * Implements the BaseHost callbacks by forwarding each one to base, which stores the session data
 * and shows errors.
 */
class OtpLoginViewModel @Inject constructor(
    private val compositeDisposable: io.reactivex.disposables.CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: SessionViewModel,
    private val application: Application,
    val dataManager: DataManager,
    private val guestLoginViewModel: GuestLoginViewModel
) : ViewModel(), BaseHost {

    /**
     * Shared by requestOtp and resendOtp, so an observer cannot tell which of the two calls
     * produced a value.
     */
    private val otpResponse = MutableLiveData<Resource<GenerateOtp.GenerateOtpResponse>>()
    /**
     * Written by the offline loginWithOtp path and by verifyAndSignUp's handlers. loginWithOtp
     * returns this same object.
     */
    private val loginResult = MutableLiveData<Resource<LoginResult>>()
    /**
     * Defaults to "91" until requestOtp or resendOtp replaces it.
     */
    private var otpCountryExtension: String = "91"

    companion object {
        /**
         * Mode 0 sets user to a student UserBaseModel holding the mobile number with exists 0 and
         * leaves email null. Mode 1 sets email and leaves user null. Any other mode leaves both
         * null.
         */
        private fun createRegistrationData(
            mobileNumberOrEmail: String,
            otp: String,
            sessionId: Long,
            ctx: OtpLoginViewModel,
            mode: Int
        ): RegistrationData {
            return RegistrationData(
                otp = otp,
                mode = mode,
                sessionId = sessionId,
                guestToken = ctx.getDataManagerAccess().getGuestToken(),
                user = UserBaseModel(
                    mobile = mobileNumberOrEmail,
                    type = AppConstants.UserRole.STUDENT.value,
                    exists = 0
                ).takeIf { mode == 0 },
                email = mobileNumberOrEmail.takeIf { mode == 1 },
                isSignUpEnabled = ctx.isSignUpEnabled(),
                isRegistrationFlowEnabled = ctx.isGuestMode()
            )
        }
    }

    /**
     * A 404 is posted as a successful SignUpRequired rather than as an error. Any other failure,
     * including a throwable that is not a RetrofitException, posts an error and passes err,
     * possibly null, to handleError.
     */
    private fun onLoginError(
        ctx: OtpLoginViewModel,
        registrationData: Lazy<RegistrationData>,
        e: Throwable
    ) {
        val err = e as? RetrofitException

        if (err != null && err.statusCode == 404) {
            ctx.loginResult.setValue(Resource.success(LoginResult.SignUpRequired(
                unwrapRegistrationData(registrationData)
            )))
        } else {

            ctx.loginResult.setValue(Resource.error(null))
            ctx.handleError(err, null, null)
        }
    }

    /**
     * Copies the parsed user and country list into the registration data first, so that any
     * SignUpRequired posted below carries them. Only then does it choose among login, automatic
     * sign-up and sign-up.
     */
    private fun onLoginSuccess(
        ctx: OtpLoginViewModel,
        otp: String,
        sessionId: Long,
        registrationData: Lazy<RegistrationData>,
        jsonResponse: JsonObject
    ) {
        val userExists = UserLoginDetails.parseUser(jsonResponse)
            ?.also {
                unwrapRegistrationData(registrationData).user = it
            }

        UserLoginDetails.parseCountryList(jsonResponse)?.also {
            unwrapRegistrationData(registrationData).countryResponse = it
        }

        // A missing user or an exists value other than YES goes to the sign-up branch at the end.
        if (userExists != null && userExists.exists == AppConstants.YesNo.YES.value) {

            val signupDead = userExists.signedUp.isFlagSet()

            // The signedUp flag is set, so the account is complete and the response is treated as
            // a login.
            if (signupDead) {
                // login

                val loginDetails = UserLoginDetails.parseUserDetailsV2(jsonResponse)
                // User details are saved before the auth tokens, then the role-specific details. A
                // user type matching none of the three roles skips that step but still posts
                // LoginSuccess. Each cast assumes the parsed subtype matches user.type.
                ctx.saveLoginDetails(loginDetails)
                ctx.storeLoginDetails(loginDetails)
                when (loginDetails.user.type) {
                    AppConstants.UserRole.TUTOR.value -> ctx.navigateTutor(loginDetails as TutorLoginDetails)
                    AppConstants.UserRole.STUDENT.value -> ctx.navigateStudent(loginDetails as StudentLoginDetails)
                    AppConstants.UserRole.PARENT.value -> ctx.navigateParent(loginDetails as ParentLoginDetails)
                }
                ctx.loginResult.setValue(
                    Resource.success(
                        LoginResult.LoginSuccess(
                            loginDetails.token
                        )
                    )
                )
            } else {

                // Null when no org settings JSON is cached.
                val isEmailRequiredForOrg = ctx.getCachedOrgSettings()?.data?.isEmailRequired

                // Auto sign-up runs when the org does not require email or the user already has
                // one. In that case loginResult keeps its loading value until onVerifySuccess or
                // onVerifyError runs.
                if (isEmailRequiredForOrg.isFlagUnset() ||
                        userExists.email.hasText()
                    ) {
                    // need to auto sign up
                    ctx.verifyAndSignUp(
                        userType = userExists.type,
                        userName = userExists.name,
                        mobileNumber = userExists.mobile,
                        email = userExists.email,
                        countryCode = otpCountryExtension,
                        otp = otp,
                        sessionId = sessionId
                    )
                } else {

                    val innerData = unwrapRegistrationData(registrationData)
                    ctx.loginResult.setValue(Resource.success(LoginResult.SignUpRequired(innerData)))
                }
            }
        } else {
            // user does not exist, send them to sign up

            val signUpData = unwrapRegistrationData(registrationData)
            ctx.loginResult.setValue(Resource.success(LoginResult.SignUpRequired(signUpData)))
        }
    }

    /**
     * The first call builds the data through createRegistrationData, and later calls return that
     * same instance, so fields set in onLoginSuccess stay in the object posted later.
     */
    private fun unwrapRegistrationData(registrationData: Lazy<RegistrationData>): RegistrationData =
        registrationData.value

    /**
     * Posts the error first so observers leave the loading state. A 400 that the exception marks
     * as an invalid OTP then shows a retry message, and anything else goes to the generic API
     * error handler.
     */
    private fun onVerifyError(ctx: OtpLoginViewModel, e: Throwable) {
        val err = e as? RetrofitException
        ctx.loginResult.setValue(Resource.error(null))
        if (err != null && err.statusCode == 400 && err.isInvalidOtp()) {
            ctx.getBase().publishAction(
                SessionViewModel.Companion.Action.ShowMessage(
                    ClassplusApplication.context.getString(
                        R.string.invalid_otp_try_again
                    )
                )
            )
        } else {
            ctx.handleError(err, null, null)
        }
    }

    private fun onVerifySuccess(ctx: OtpLoginViewModel, it: JsonObject) {
        val loginDetails = UserLoginDetails.parseUserDetailsV2(it)

        // When the details cannot be parsed, it shows an info message and returns without posting
        // to loginResult.
        if (loginDetails == null) {
            val message =
                ClassplusApplication.context.getString(R.string.error_logging_in)
            ctx.getBase().showInfo(message)
            return
        }

        ctx.saveLoginDetails(loginDetails)
        ctx.storeLoginDetails(loginDetails)
        when (loginDetails.user.type) {
            AppConstants.UserRole.TUTOR.value -> ctx.navigateTutor(loginDetails as TutorLoginDetails)
            AppConstants.UserRole.STUDENT.value -> ctx.navigateStudent(loginDetails as StudentLoginDetails)
            AppConstants.UserRole.PARENT.value -> ctx.navigateParent(loginDetails as ParentLoginDetails)
        }
        ctx.loginResult.setValue(
            Resource.success(
                LoginResult.LoginSuccess(
                    loginDetails.token
                )
            )
        )
    }

    /**
     * Posts the inner response object, not the GenerateOtp wrapper.
     */
    private fun onGenerateOtpSuccess(ctx: OtpLoginViewModel, data: GenerateOtp) {
        ctx.otpResponse.setValue(Resource.success(data.data))
    }

    private fun onGenerateOtpError(ctx: OtpLoginViewModel, e: Throwable) {
        ctx.otpResponse.setValue(Resource.error(null))
        ctx.handleError(e as? RetrofitException, null, null)
    }

    /**
     * Posts exactly as onGenerateOtpSuccess does, so observers of otpResponse see no difference
     * between a first request and a resend.
     */
    private fun onResendOtpSuccess(ctx: OtpLoginViewModel, data: GenerateOtp) {
        ctx.otpResponse.setValue(Resource.success(data.data))
    }

    private fun onResendOtpError(ctx: OtpLoginViewModel, e: Throwable) {
        ctx.otpResponse.setValue(Resource.error(null))
        ctx.handleError(e as? RetrofitException, null, null)
    }

    /**
     * Registers the user, and on success logs in through onVerifySuccess with the details the
     * registration response returns.
     */
    fun verifyAndSignUp(
        userType: Int,
        userName: String?,
        countryCode: String?,
        mobileNumber: String?,
        email: String?,
        otp: String?,
        sessionId: Long
    ) {
        compositeDisposable.add(
            dataManager.registerUser(
                buildSignUpRequest(
                    userType,
                    userName,
                    countryCode,
                    mobileNumber,
                    email,
                    otp,
                    sessionId
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onVerifySuccess(this, it) },
                    { onVerifyError(this, it) }
                )
        )
    }

    /**
     * Builds the request with isRetry false, so retryVoice is not sent on a first request.
     */
    fun requestOtp(
        enteredMobileNumberOrEmail: String,
        countryExtension: String,
        orgId: Int,
        mode: Int,
        retryVoice: Boolean
    ) {
        otpResponse.setValue(Resource.loading())
        otpCountryExtension = countryExtension

        compositeDisposable.add(
            dataManager.generateOtp(
                buildOtpRequest(
                    enteredMobileNumberOrEmail,
                    countryExtension,
                    orgId,
                    mode,
                    isRetry = false,
                    retryVoice = retryVoice
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onGenerateOtpSuccess(this, it) },
                    { onGenerateOtpError(this, it) }
                )
        )
    }

    fun getBase() : SessionViewModel{
        return base
    }

    /**
     * Parses the cached JSON with Gson on every call. Malformed JSON makes Gson throw instead of
     * returning null.
     */
    fun getCachedOrgSettings(): OrgSettingsResponse? {
        val orgSettingsString = dataManager.getOrgSettingsJson()
        return if (orgSettingsString.hasText()) {
            return Gson().fromJson(
                orgSettingsString,
                OrgSettingsResponse::class.java
            )
        } else null
    }

    /**
     * Mode 1 with isRetry true gives email, viaEmail 1, retryVoice and orgId. A mode other than 0
     * or 1 sends only orgId plus any retryVoice.
     */
    private fun buildOtpRequest(
        enteredMobileNumberOrEmail: String,
        countryExtension: String,
        orgId: Int,
        mode: Int,
        isRetry: Boolean,
        retryVoice: Boolean
    ): JsonObject {
        val requestJson = JsonObject()
        // mode 0 sends the OTP by SMS, mode 1 by e-mail
        when (mode) {
            0 -> {
                requestJson.addProperty("countryExt", countryExtension)
                requestJson.addProperty("mobile", enteredMobileNumberOrEmail)
                requestJson.addProperty("viaSms", 1)
            }

            1 -> {
                requestJson.addProperty("email", enteredMobileNumberOrEmail)
                requestJson.addProperty("viaEmail", 1)
            }
        }
        if (isRetry) {
            requestJson.addProperty("retryVoice",retryVoice)
        }
        requestJson.addProperty("orgId", orgId)
        return requestJson
    }

    /**
     * Gson writes null strings as JSON null. guestToken is omitted entirely when none is stored,
     * and orgId comes from base rather than the caller.
     */
    private fun buildSignUpRequest(
        userType: Int,
        userName: String?,
        countryCode: String?,
        mobileNumber: String?,
        email: String?,
        otp: String?,
        sessionId: Long
    ): JsonObject {

        val requestJson = JsonObject()
        requestJson.addProperty("type", userType)
        requestJson.addProperty("name", userName)
        val contact = JsonObject()
        contact.addProperty("countryExt", countryCode)
        contact.addProperty("mobile", mobileNumber)
        contact.addProperty("email", email)
        requestJson.add("contact", contact)
        requestJson.addProperty("otp", otp)
        requestJson.addProperty("sessionId", sessionId)
        requestJson.addProperty("orgId", base.getOrgId())
        dataManager.getGuestToken()
            ?.let { requestJson.addProperty("guestToken", it) }
        return requestJson
    }

    fun getLoginResult(): LiveData<Resource<LoginResult>> = loginResult

    fun getOtpResponse(): LiveData<Resource<GenerateOtp.GenerateOtpResponse>> {
        return otpResponse
    }

    /**
     * Any mode other than 0 is sent as email. In mobile mode the country code is the stored
     * otpCountryExtension, not a parameter.
     */
    private fun buildVerifyOtpRequest(
        enteredMobileNumberOrEmail: String,
        otp: String,
        mode: Int,
        sessionId: Long,
        orgId: Int
    ): JsonObject {
        val verifyOtpJson = JsonObject()
        verifyOtpJson.addProperty("otp", otp)
        verifyOtpJson.addProperty("sessionId", sessionId)
        verifyOtpJson.addProperty("orgId", orgId)

        if (mode == 0) {
            verifyOtpJson.addProperty("countryExt", otpCountryExtension)
            verifyOtpJson.addProperty("mobile", enteredMobileNumberOrEmail)
        } else {
            verifyOtpJson.addProperty("email", enteredMobileNumberOrEmail)
        }
        return verifyOtpJson
    }

    fun getDataManagerAccess(): DataManager {
        return dataManager
    }


    /**
     * Same as requestOtp but calls retryOtp with isRetry true, so retryVoice is included in the
     * request.
     */
    fun resendOtp(
        enteredMobileNumberOrEmail: String,
        countryExtension: String,
        orgId: Int,
        mode: Int,
        retryVoice: Boolean
    ) {
        otpResponse.setValue(Resource.loading())
        otpCountryExtension = countryExtension

        compositeDisposable.add(
            dataManager.retryOtp(
                buildOtpRequest(
                    enteredMobileNumberOrEmail,
                    countryExtension,
                    orgId,
                    mode,
                    isRetry = true,
                    retryVoice = retryVoice
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onResendOtpSuccess(this, it) },
                    { onResendOtpError(this, it) }
                )
        )
    }

    /**
     * Returns a new LiveData that starts as pending. The default orgId and orgCode are read from
     * base at each call. The source LiveData is observed with observeForever through
     * OrgSettingsObserver, which receives both the source and the returned LiveData.
     */
    fun getOrgSettings(
        countryCode: String,
        timeZone: String,
        orgId: Int = base.getOrgId(),
        orgCode: String = base.getOrgCode()
    ): LiveData<Resource<OrgSettingsResponse>> {
        return MutableLiveData<Resource<OrgSettingsResponse>>().apply {
            setValue(Resource.pending(null))
        }.also { mediatorLiveData ->
            val orgSettings = dataManager.getOrgSettingsLogin(countryCode, timeZone, orgId, orgCode)
            val _observer = OrgSettingsObserver(orgSettings,mediatorLiveData)
            orgSettings.observeForever(_observer)
        }
    }

    fun loginWithOtp(
        enteredMobileNumberOrEmail: String,
        otp: String,
        mode: Int,
        sessionId: Long,
        orgId: Int
    ): LiveData<Resource<LoginResult>> {

        // When delegating, it passes getCachedOrgSettings as a function reference and returns the
        // other view model's LiveData, leaving this loginResult untouched.
        if (isOnline()) {
            return guestLoginViewModel.loginWithOtp(
                enteredMobileNumberOrEmail,
                otp,
                mode,
                sessionId,
                orgId,
                this::getCachedOrgSettings
            )
        }

        loginResult.setValue(Resource.loading())

        // Lazy, so the registration data is built only if a sign-up path or a 404 needs it.
        val registrationData = lazy {
            // we need this data at different stages of the flow, so it is prepared just once
            createRegistrationData(
                mobileNumberOrEmail = enteredMobileNumberOrEmail,
                otp = otp,
                sessionId = sessionId,
                ctx = this,
                mode = mode
            )
        }

        compositeDisposable.add(
            dataManager.verifyUserLive(
                buildVerifyOtpRequest(
                    enteredMobileNumberOrEmail = enteredMobileNumberOrEmail,
                    otp = otp,
                    mode = mode,
                    orgId = orgId,
                    sessionId = sessionId
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onLoginSuccess(this, otp, sessionId, registrationData, it) },
                    { onLoginError(this, registrationData, it) }
                )
        )

        // Returns before the request completes, and observers receive the result when the ui
        // scheduler delivers it.
        return loginResult
    }

    /**
     * Compares the stored login mode with MODE_LOGGED_IN.
     */
    fun isLoggedIn(): Boolean {
        return dataManager.getLoginMode() == AppConstants.LoginMode.MODE_LOGGED_IN.type
    }

    /**
     * Answers with base.isParent(). createRegistrationData reads this for
     * isRegistrationFlowEnabled.
     */
    override fun isGuestMode(): Boolean {
        return base.isParent()
    }

    /**
     * Answers with base.isGuest(). When true, loginWithOtp delegates to guestLoginViewModel.
     */
    override fun isOnline(): Boolean {
        return base.isGuest()
    }


    override fun handleError(err: RetrofitException?, error: Bundle?, tag: String?) {
        base.handleApiError(err, error, tag)
    }

    override fun storeLoginDetails(userLoginDetails: UserLoginDetails) {
        base.saveAuthTokens(userLoginDetails)
    }

    /**
     * Answers with base.isStudent(), which fills isSignUpEnabled in the registration data.
     */
    override fun isSignUpEnabled(): Boolean {
        return base.isStudent()
    }

    override fun saveLoginDetails(userLoginDetails: UserLoginDetails) {
        base.saveUserDetails(userLoginDetails)
    }

    override fun navigateParent(parentLoginDetails: ParentLoginDetails) {
        base.saveParentDetails(parentLoginDetails)
    }

    override fun navigateStudent(studentLoginDetails: StudentLoginDetails) {
        base.saveStudentDetails(studentLoginDetails)
    }

    override fun navigateTutor(tutorLoginDetails: TutorLoginDetails) {
        base.saveTutorDetails(tutorLoginDetails)
    }
}
