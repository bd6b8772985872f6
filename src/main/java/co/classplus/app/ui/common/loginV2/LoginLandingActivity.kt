package co.classplus.app.ui.common.loginV2

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.login.otp.GuestLoginFragment
import app.deeplink.AppConstants
import app.login.otp.OnboardingPageFragment
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.common.splash.KSplashActivity
import co.sansa.opszl.R

/**
 * The logged-out start: the onboarding pages, then the guest page (continue with the stored
 * credential, or log in another way), which opens the OTP login. A logged-in user passes on to the
 * role's home, on the tab in PARAM_TAB_NAME.
 */
class LoginLandingActivity : BaseActivity(), GuestLoginFragment.GuestLoginListener {
    /**
     * The shown page: 0 to ONBOARDING_PAGES - 1 are onboarding pages and ONBOARDING_PAGES is the
     * guest page. The Next button is hidden there, so the index never goes past it.
     */
    var page = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (dataManager.loginMode == AppConstants.LoginMode.MODE_LOGGED_IN.type) {
            // a deeplink that lands here for a logged-in user opens the role's home on its tab
            startActivity(KSplashActivity.homeIntent(this, dataManager.userType).putExtra(PARAM_TAB_NAME, intent.getStringExtra(PARAM_TAB_NAME)))
            // finish() returns Unit, so this also ends onCreate. A logged-in user never gets the
            // layout or the pages.
            return finish()
        }
        setContentView(R.layout.activity_login_landing)
        findViewById<View>(R.id.btn_next).setOnClickListener { showPage(page + 1) }
        showPage(0)
    }

    private fun showPage(index: Int) {
        page = index
        // With ONBOARDING_PAGES = 3, indexes 0, 1 and 2 are onboarding pages and 3 is the guest
        // page.
        val last = index == ONBOARDING_PAGES
        findViewById<View>(R.id.btn_next).visibility = if (last) View.GONE else View.VISIBLE
        val fragment = if (last) GuestLoginFragment() else OnboardingPageFragment.newInstance(index)
        // commitNow adds the fragment right away, so pageActivated below is set on a fragment that
        // is already attached.
        supportFragmentManager.beginTransaction().replace(R.id.login_container, fragment).commitNow()
        if (fragment is GuestLoginFragment) fragment.pageActivated = true
    }

    /**
     * The guest path opens the login sheet with no credential, so its contact field starts empty.
     */
    override fun onGuestLogin(value: String) = openLogin(null)

    override fun onCredentialsLogin(credential: String) = openLogin(credential)

    private fun openLogin(credential: String?) {
        startActivity(Intent(this, LoginBottomSheetActivity::class.java).putExtra(OtpFragment.PARAM_CREDENTIAL, credential))
    }

    override fun onBackPressed() {
        // Back steps through the pages one at a time and leaves the screen only from page 0.
        if (page > 0) showPage(page - 1) else super.onBackPressed()
    }

    companion object {
        const val PARAM_TAB_NAME = "PARAM_TAB_NAME"
        /** The onboarding pages before the guest page (welcome + the splash_revamp texts). */
        const val ONBOARDING_PAGES = 3
    }
}
