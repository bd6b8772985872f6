package app.login.otp

import co.classplus.app.ui.common.loginV2.RegistrationData

/** How an OTP login ends: logged in with a token, or a sign-up that must come first. */
abstract class LoginResult {
    /**
     * The class is not sealed, so a when over results needs an else branch.
     */
    class LoginSuccess(val token: String) : LoginResult()
    class SignUpRequired(val registrationData: RegistrationData) : LoginResult()
}
