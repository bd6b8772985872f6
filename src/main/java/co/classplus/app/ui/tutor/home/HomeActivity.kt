package co.classplus.app.ui.tutor.home

import android.widget.Toast
import co.classplus.app.ui.base.HomeDeeplinkPresenter
import co.classplus.app.ui.base.HomeShellActivity
import co.sansa.opszl.R

class HomeActivity : HomeShellActivity() {
    val presenter by lazy { HomeDeeplinkPresenter(this) }

    /** Told when a tutor whose premium plan has expired asks for a premium screen. */
    fun showPremiumExpired() = Toast.makeText(this, R.string.deeplinks_premium_expired, Toast.LENGTH_LONG).show()
}
