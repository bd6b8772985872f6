package app.login.otp

/** The guest-login page of the login pager. */
interface GuestLoginView {
    /**
     * This is optional; a page with no state to clear need not override it.
     */
    fun resetState() {}
    fun onBack()
}

/** The login sheet's view model is the OTP login view model. */
typealias LoginBottomSheetActivityViewModel = OtpLoginViewModel
