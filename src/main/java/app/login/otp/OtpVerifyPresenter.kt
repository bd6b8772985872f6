/*
 * Verifies an OTP through the view model and sends the user on according to the result.
 * onVerifyOtp checks its inputs, observes the LiveData returned by loginWithOtp and switches the
 * activity's loading state. On a final status it either hands the OTP and session id back to the
 * caller (transparent verify) or passes the LoginResult to handleResult. A successful login goes
 * to a home screen chosen by the view model's flags, and a required sign-up goes to the sign-up
 * activity with the registration data packed as intent extras.
 */
package app.login.otp

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.lifecycle.Observer
import app.deeplink.DeeplinkRouter
import app.ui.fragment.ApiError
import app.ui.fragment.ExceptionError
import app.ui.fragment.NoOpError
import app.ui.fragment.ResourceStatus
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.common.jwplayer.updatesubscriberservice.SubscriberUpdateService
import co.classplus.app.ui.common.loginV2.LoginBottomSheetActivity
import co.classplus.app.ui.common.loginV2.OtpFragment
import co.classplus.app.ui.common.signup.SignUpActivityV2
import co.classplus.app.ui.parent.home.ParentHomeActivity
import co.classplus.app.ui.student.home.StudentHomeActivity
import co.classplus.app.ui.tutor.home.HomeActivity
import co.sansa.opszl.R

class OtpVerifyPresenter(
    private val activity: BaseActivity,
    private val viewModel: LoginBottomSheetActivityViewModel
) : OtpFragment.OtpListener {

    override fun onVerifyOtp(contactNo: String, otp: String?, loginType: Int, sessionId: Long, isTransparentVerify: Boolean) {
        activity.hideKeyboard()
        // A zero session id or a missing OTP stops here with a toast, and no request is made.
        if (sessionId == 0L || otp == null) {
            activity.showToast(
                ClassplusApplication.instance.getString(R.string.error_occurred_please_try_again)
            )
        } else {
            // The organisation id comes from the view model's base data and is sent with the
            // credentials.
            val verifiedUserObservable = viewModel.loginWithOtp(
                contactNo,
                otp,
                loginType,
                sessionId,
                viewModel.getBase().getOrgId()
            )
            // The observer is tied to the activity's lifecycle, so it stops receiving updates once
            // the activity is destroyed.
            verifiedUserObservable.observe(activity, Observer { result ->
                when (result.status) {
                    ResourceStatus.SUCCESS -> {
                        activity.onLoadingFinished()
                        // In transparent mode the activity finishes and returns the verified OTP
                        // and session id as extras, rather than navigating anywhere itself.
                        if (isTransparentVerify) {
                            // Hand the verified OTP back to the caller instead of logging in here
                            val data = Intent().apply {
                                putExtra(PARAM_OTP_TOKEN, otp)
                                putExtra(PARAM_SESSION_ID, sessionId)
                            }
                            (activity as? LoginBottomSheetActivity)?.setResult(RESULT_OK, data)
                            activity.finish()
                        } else {
                            handleResult(result.data as LoginResult?)
                        }
                        // Removing the activity's observers after a final status keeps any later
                        // emission from repeating navigation or finishing again.
                        verifiedUserObservable.removeObservers(activity)
                    }
                    ResourceStatus.ERROR -> {
                        activity.onLoadingFinished()
                        showError(result.error)
                        if (isTransparentVerify) {
                            (activity as? LoginBottomSheetActivity)?.setResult(RESULT_CANCELED, Intent())
                            activity.finish()
                        } else {
                            // The error result's data is still handed on; handleResult ignores it
                            // when it is null or is neither success nor sign-up.
                            handleResult(result.data as LoginResult?)
                        }
                        verifiedUserObservable.removeObservers(activity)
                    }
                    // Only LOADING starts the progress here; the other statuses end it with
                    // onLoadingFinished.
                    ResourceStatus.LOADING -> activity.onLoadingStarted()
                    else -> {
                    }
                }
            })
        }
    }

    private fun showError(error: Error?) {
        // NoOpError is meant to be silent. Exception and API errors show their message only when
        // one exists, and any other error type shows nothing.
        when (error) {
            is NoOpError -> return
            is ExceptionError -> {
                error.exception?.message?.let{ msg -> activity.showMessage(msg) }
            }
            is ApiError -> {
                error.error?.errorMessage?.let{ msg -> activity.showMessage(msg) }
            }
        }
    }

    private fun goToHome(response: LoginResult.LoginSuccess) {
        // Navigation is skipped entirely unless the view model reports a logged-in state.
        if (!viewModel.isLoggedIn()) return

        // A failure to set the deeplink hash is printed and swallowed, so it never blocks the move
        // to the home screen.
        try {
            DeeplinkRouter.setHash(response.token)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        startSubscriberService()

        // The branches are checked in order. If sign-up is enabled, the student home is chosen
        // even when guest mode is also on; guest mode alone leads to the parent home; otherwise
        // the tutor home is used.
        val intent = when {
            viewModel.isSignUpEnabled() -> Intent(activity, StudentHomeActivity::class.java)
            viewModel.isGuestMode() -> Intent(activity, ParentHomeActivity::class.java)
            else -> Intent(activity, HomeActivity::class.java)
        }
        // NEW_TASK together with CLEAR_TASK empties the existing task, so pressing back from home
        // cannot return to the login screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }

    private fun goToSignUp(response: LoginResult.SignUpRequired) {
        val intent = Intent(activity, SignUpActivityV2::class.java).also {
            val registrationData = response.registrationData
            it.putExtra(PARAM_MOBILE_NUMBER_OR_EMAIL, registrationData.enteredMobileNumberOrEmail)
            it.putExtra(PARAM_LOGIN_TYPE, registrationData.logInType)
            it.putExtra(PARAM_DETAILS, registrationData.user)
            it.putParcelableArrayListExtra(PARAM_COUNTRY, registrationData.countryResponse)
            // The country code is always set to "IN", whatever the registration data holds.
            it.putExtra(PARAM_COUNTRY_CODE, "IN")
            it.putExtra(
                PARAM_IS_RETRY_VIA_CALL_ENABLED,
                registrationData.isRetryViaCall
            )
            it.putExtra(
                PARAM_IS_MOBILE_VERIFICATION_REQUIRED,
                registrationData.isMobileVerificationRequired
            )
            it.putExtra(PARAM_SESSION_ID, registrationData.sessionId)
            it.putExtra(PARAM_OTP_TOKEN, registrationData.otp)
            it.putExtra(PARAM_STARTEDBY_GUEST, registrationData.isStartedByGuest)
            it.putExtra(PARAM_IS_EMAIL_REQUIRED, registrationData.isEmailRequired)
            it.putExtra(PARAM_PARENT_LOGIN_AVAILABLE, registrationData.isParentLogin)
        }
        // The sign-up result comes back to the activity's onActivityResult under REQUEST_SIGNUP,
        // and this presenter does not handle it.
        activity.startActivityForResult(intent, REQUEST_SIGNUP)
    }

    /**
     * The when has no else branch, so a null result or any other LoginResult subtype does nothing.
     */
    private fun handleResult(result: LoginResult?) {
        when (result) {
            is LoginResult.LoginSuccess -> goToHome(result)
            is LoginResult.SignUpRequired -> goToSignUp(result)
        }
    }

    private fun startSubscriberService() {
        Intent(activity, SubscriberUpdateService::class.java).apply {
            // The service is started with the type extra set to 4 and no other extras.
            putExtra(PARAM_TYPE, 4)
            activity.startService(this)
        }
    }

    /**
     * These are intent-extra keys and a request code; any activity reading the extras must use the
     * same strings.
     */
    companion object {
        private const val PARAM_TYPE = "PARAM_TYPE"
        private const val PARAM_OTP_TOKEN = "param_otp_token"
        private const val PARAM_SESSION_ID = "param_session_id"
        private const val PARAM_MOBILE_NUMBER_OR_EMAIL = "param_mobile_number_or_email"
        private const val PARAM_LOGIN_TYPE = "param_login_type"
        private const val PARAM_DETAILS = "param_details"
        private const val PARAM_COUNTRY = "param_country"
        private const val PARAM_COUNTRY_CODE = "param_country_code"
        private const val PARAM_IS_RETRY_VIA_CALL_ENABLED = "param_is_retry_via_call_enabled"
        private const val PARAM_IS_MOBILE_VERIFICATION_REQUIRED = "param_is_mobile_verification_required"
        private const val PARAM_STARTEDBY_GUEST = "param_startedby_guest"
        private const val PARAM_IS_EMAIL_REQUIRED = "param_is_email_required"
        private const val PARAM_PARENT_LOGIN_AVAILABLE = "param_parent_login_available"
        private const val REQUEST_SIGNUP = 1378
    }
}
