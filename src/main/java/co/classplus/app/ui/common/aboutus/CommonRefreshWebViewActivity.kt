package co.classplus.app.ui.common.aboutus

import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.auth.OrganizationTokenViewModel
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R

/**
 * A web page opened with the user's session (UTIL_REFRESH_WEBVIEW): a logged-in user's org-scoped token is
 * refreshed first and the page opens with it as its {hash}; a failed refresh closes the screen.
 */
class CommonRefreshWebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Only the value 1 sets FLAG_SECURE. A missing extra reads as 0.
        if (intent.getIntExtra("PARAM_ENABLE_SECURE", 0) == 1) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        val webView = findViewById<WebView>(R.id.web_view)
        val url = intent.getStringExtra("PARAM_URL") ?: ""
        val viewModel = ViewModelProvider(this, (application as ClassplusApplication).applicationComponent.viewModelFactory)[OrganizationTokenViewModel::class.java]
        // Without a logged-in user the URL loads as given, with any {hash} left in place.
        if (!viewModel.isLoggedInMode) {
            webView.loadUrl(url)
            return
        }
        viewModel.tokenLiveData.observe(this) { token ->
            if (token.isEmpty()) {
                Toast.makeText(this, R.string.some_error, Toast.LENGTH_SHORT).show()
                finish()
            } else {
                webView.loadUrl(url.replace("{hash}", token))
            }
        }
        // The org id resource must parse as an integer. Otherwise toInt throws
        // NumberFormatException before any refresh starts.
        viewModel.refreshOrgToken(getString(R.string.classplus_org_id).toInt())
    }
}
