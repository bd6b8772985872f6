/*
 * Hosts the OTP login screen: it builds the OtpLoginViewModel for this activity, then shows an
 * OtpFragment in the content view. The fragment gets the credential passed in this activity's
 * intent and a verify listener built on that same view model.
 */
package co.classplus.app.ui.common.loginV2

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.login.otp.OtpLoginViewModel
import app.login.otp.OtpVerifyPresenter
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.base.observeSession
import co.sansa.opszl.R

/** The OTP login: OtpFragment, verified by OtpVerifyPresenter through OtpLoginViewModel. */
class LoginBottomSheetActivity : BaseActivity() {
    lateinit var viewModel: OtpLoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plain)
        // The view model is scoped to this activity, so OtpFragment, which asks ViewModelProvider
        // with requireActivity(), gets this same instance and sees its OTP responses.
        viewModel = ViewModelProvider(this, (application as ClassplusApplication).applicationComponent.viewModelFactory)[OtpLoginViewModel::class.java]
        observeSession(viewModel.getBase())
        val fragment = OtpFragment().apply {
            arguments = Bundle().apply { putString(OtpFragment.PARAM_CREDENTIAL, intent.getStringExtra(OtpFragment.PARAM_CREDENTIAL)) }
            // Inside apply, plain this is the fragment, so the activity has to be named explicitly
            // here.
            listener = OtpVerifyPresenter(this@LoginBottomSheetActivity, viewModel)
        }
        // commitNow attaches the fragment synchronously, before onCreate returns.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
    }
}
