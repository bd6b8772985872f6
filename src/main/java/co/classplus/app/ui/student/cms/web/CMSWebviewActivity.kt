/*
 * Opens a CMS test in the web view. A non-empty PARAM_CMS_URL is loaded at once and nothing else
 * runs. Otherwise an OrganizationTokenViewModel fetches the test link for the org id parsed from
 * the classplus_org_id string, and the link's URL is loaded when it arrives.
 */
package co.classplus.app.ui.student.cms.web

import android.os.Bundle
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import app.auth.OrganizationTokenViewModel
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R

/** A test in the CMS (UTIL_TEST): opens the link it is given, or else fetches the test link and opens that. */
class CMSWebviewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val webView = findViewById<WebView>(R.id.web_view)
        val url = intent.getStringExtra("PARAM_CMS_URL")
        // A null or empty link falls through to the fetch below.
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
            return
        }
        val viewModel = ViewModelProvider(this, (application as ClassplusApplication).applicationComponent.viewModelFactory)[OrganizationTokenViewModel::class.java]
        // A reply without data or without a URL loads nothing, and the page stays blank.
        viewModel.testLink.observe(this) { link -> link.data?.url?.let { webView.loadUrl(it) } }
        viewModel.fetchTestLink(getString(R.string.classplus_org_id).toInt())
    }
}
