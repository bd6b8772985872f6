/*
 * Offers two actions through RemoveUserViewModel. Log out goes through the view model's base,
 * whose session observeSession watches. Remove user unregisters the device; once restartState
 * reports restart, the app restarts at KSplashActivity in a fresh task.
 */
package co.classplus.app.ui.common.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.data.network.env.RemoveUserViewModel
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.base.observeSession
import co.classplus.app.ui.common.splash.KSplashActivity
import co.sansa.opszl.R

/** Settings: log out (back to login), or unregister the device and restart the app. */
class SettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val viewModel = ViewModelProvider(this, (application as ClassplusApplication).applicationComponent.viewModelFactory)[RemoveUserViewModel::class.java]
        // The same session hook the OTP login activity uses, applied here to this view model's
        // base.
        observeSession(viewModel.base)
        viewModel.restartState.observe(this) {
            // Only a state with restart set acts; any other state is ignored.
            if (it.restart) {
                // NEW_TASK with CLEAR_TASK empties the whole back stack, so the splash screen
                // starts as the only activity.
                startActivity(Intent(this, KSplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
        }
        findViewById<View>(R.id.btn_log_out).setOnClickListener { viewModel.base.logout(false) }
        // "settings" is passed to removeUser as the request's source.
        findViewById<View>(R.id.btn_remove_user).setOnClickListener { viewModel.removeUser("settings") }
    }
}
