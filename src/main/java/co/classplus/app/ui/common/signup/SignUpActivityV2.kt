/*
 * Finishes sign-up for the contact passed in the intent. The name field starts with the name from
 * param_details when that extra is present. The button sends the trimmed name, the chosen role and
 * the contact, with the OTP token and session id, to the view model. The login result is observed
 * before any tap, and only a successful LoginSuccess leaves the screen for the role's home.
 */
package co.classplus.app.ui.common.signup

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.deeplink.AppConstants
import app.login.otp.LoginResult
import app.login.otp.OtpLoginViewModel
import app.ui.fragment.ResourceStatus
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.UserBaseModel
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.base.observeSession
import co.classplus.app.ui.common.splash.KSplashActivity
import co.sansa.opszl.R

/** Sign-up of a contact whose OTP was verified but who has no account: name and role, then the role's home. */
class SignUpActivityV2 : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        val viewModel = ViewModelProvider(this, (application as ClassplusApplication).applicationComponent.viewModelFactory)[OtpLoginViewModel::class.java]
        observeSession(viewModel.getBase())
        val contact = intent.getStringExtra("param_mobile_number_or_email")
        // Login type 1 means the contact is an email; any other value, or a missing extra, treats
        // it as a mobile number.
        val byEmail = intent.getIntExtra("param_login_type", 0) == 1
        findViewById<TextView>(R.id.tv_contact).text = contact
        val user = intent.getSerializableExtra("param_details") as? UserBaseModel
        findViewById<EditText>(R.id.et_name).setText(user?.name)
        viewModel.getLoginResult().observe(this) { result ->
            if (result.status == ResourceStatus.SUCCESS && result.data is LoginResult.LoginSuccess) {
                // NEW_TASK with CLEAR_TASK empties the back stack, so back from the home does not
                // return to sign-up or login; the home is picked from the user type that
                // dataManager holds at that moment.
                startActivity(KSplashActivity.homeIntent(this, dataManager.userType)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
        }
        findViewById<TextView>(R.id.btn_sign_up).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
            // A ticked parent box signs up a parent, otherwise a student.
            val type = if (findViewById<CheckBox>(R.id.cb_parent).isChecked) AppConstants.UserRole.PARENT.value else AppConstants.UserRole.STUDENT.value
            // Exactly one of mobile and email is sent, the other null, following the login type.
            viewModel.verifyAndSignUp(type, name, "91", if (byEmail) null else contact, if (byEmail) contact else null,
                intent.getStringExtra("param_otp_token"), intent.getLongExtra("param_session_id", 0L))
        }
    }
}
