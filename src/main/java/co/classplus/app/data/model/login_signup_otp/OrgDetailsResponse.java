package co.classplus.app.data.model.login_signup_otp;

public class OrgDetailsResponse {
}
