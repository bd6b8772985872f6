package co.classplus.app.ui.common.loginV2

import android.os.Parcelable
import co.classplus.app.data.model.base.UserBaseModel

/** What sign-up needs after an OTP was verified for a contact with no finished account. */
class RegistrationData(
    val otp: String,
    val mode: Int,
    val sessionId: Long,
    val guestToken: String?,
    var user: UserBaseModel?,
    val email: String?,
    val isSignUpEnabled: Boolean,
    val isRegistrationFlowEnabled: Boolean
) {
    /**
     * Set after construction; null until then.
     */
    var countryResponse: ArrayList<out Parcelable>? = null
    /** The contact the OTP went to: the mobile number (mode 0) or the e-mail. */
    val enteredMobileNumberOrEmail: String? get() = if (mode == 0) user?.mobile else email
    val logInType: Int get() = mode
    /**
     * Always false, as is isEmailRequired below.
     */
    val isRetryViaCall: Boolean get() = false
    val isMobileVerificationRequired: Boolean get() = mode == 0
    /**
     * A guest start is recognised only by a non-null guestToken.
     */
    val isStartedByGuest: Boolean get() = guestToken != null
    val isEmailRequired: Boolean get() = false
    /**
     * Follows isRegistrationFlowEnabled, not the contact mode.
     */
    val isParentLogin: Boolean get() = isRegistrationFlowEnabled
}
