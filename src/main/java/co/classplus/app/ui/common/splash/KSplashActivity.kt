/*
 * Routes the app's start. A logged-out user goes straight to the login landing. A logged-in one
 * runs a chain: fetchForceUpdate answers through getForceUpdate, and unless an update is forced,
 * restoreSession refreshes subscriber data, blocked packages and the push token and asks for the
 * organisation. A successful getOrgDetails then opens the home that homeIntent picks. Both ways
 * out go through open, which finishes the splash.
 */
package co.classplus.app.ui.common.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.deeplink.AppConstants
import app.ui.fragment.ResourceStatus
import app.ui.launch.viewmodel.LaunchViewModel
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.login_signup_otp.UserLoginDetails
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.base.observeSession
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.classplus.app.ui.parent.home.ParentHomeActivity
import co.classplus.app.ui.student.home.StudentHomeActivity
import co.classplus.app.ui.tutor.home.HomeActivity
import co.sansa.opszl.R

/**
 * The launcher. Logged out it opens the login landing; logged in it checks for a forced update,
 * restores the user from the preferences, fetches the organisation and opens the role's home.
 */
class KSplashActivity : BaseActivity() {
    private lateinit var viewModel: LaunchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        viewModel = ViewModelProvider(this, (application as ClassplusApplication).applicationComponent.viewModelFactory)[LaunchViewModel::class.java]
        observeSession(viewModel.getBaseNavigator(), viewModel::onRetry)
        if (!viewModel.isLoggedIn) {
            open(Intent(this, LoginLandingActivity::class.java))
            return
        }
        viewModel.getForceUpdate().observe(this) { event ->
            // a failed check (LiveEvent(false, null)) goes on as well
            if (!event.pending && event.data != null) return@observe
            // Clearing pending marks the answer as handled, so a later redelivery of the same
            // event with data is skipped by the check above.
            event.pending = false
            if (event.data?.isForceUpdate == AppConstants.YesNo.YES.value) {
                // A forced update stops the chain here: the notice is shown, the session is not
                // restored and no home opens.
                findViewById<TextView>(R.id.tv_force_update).visibility = View.VISIBLE
            } else {
                restoreSession()
            }
        }
        // Only SUCCESS opens a home; other states leave the splash on screen.
        viewModel.getOrgDetails().observe(this) { if (it.status == ResourceStatus.SUCCESS) open(homeIntent(this, viewModel.getUserType())) }
        // The check is keyed by the organisation code and the installed versionName.
        viewModel.fetchForceUpdate(getString(R.string.classplus_org_code), packageManager.getPackageInfo(packageName, 0).versionName)
    }

    private fun restoreSession() {
        viewModel.updateSubscriberData()
        viewModel.fetchBlockedPackagesNow()
        viewModel.getBaseNavigator().registerPushToken(getString(R.string.classplus_org_code))
        viewModel.fetchOrgDetails(loginDetails(viewModel))
    }

    /**
     * Finishing the splash keeps it out of the back stack.
     */
    private fun open(intent: Intent) {
        startActivity(intent)
        finish()
    }

    companion object {
        /** The saved user as the login details of its role. */
        fun loginDetails(viewModel: LaunchViewModel): UserLoginDetails = when (viewModel.getUserType()) {
            // Tutor, student and parent each have their own builder; any other type is built as a
            // guest.
            AppConstants.UserRole.TUTOR.value -> viewModel.createTutorLoginDetails()
            AppConstants.UserRole.STUDENT.value -> viewModel.createStudentLoginDetails()
            AppConstants.UserRole.PARENT.value -> viewModel.createParentLoginDetails()
            else -> viewModel.createGuestLoginDetails()
        }

        /** The home of a user type: student, parent, else the tutor's. */
        fun homeIntent(context: android.content.Context, userType: Int): Intent = Intent(context, when (userType) {
            // The tutor, and every type other than student and parent, opens HomeActivity.
            AppConstants.UserRole.STUDENT.value -> StudentHomeActivity::class.java
            AppConstants.UserRole.PARENT.value -> ParentHomeActivity::class.java
            else -> HomeActivity::class.java
        })
    }
}
