package co.classplus.app.ui.common.aboutus

import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebView
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R

/**
 * A web page (UTIL_WEBVIEW, a toolbar item's): loads PARAM_URL, whose {hash} the router has put in; PARAM_ENABLE_SECURE 1
 * keeps the screen out of screenshots, PARAM_FULL_SCREEN_WEBVIEW 1 drops the toolbar. The other web screens load another extra.
 */
open class CommonWebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Only 1 turns either option on. An absent extra reads as 0.
        if (intent.getIntExtra("PARAM_ENABLE_SECURE", 0) == 1) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        if (intent.getIntExtra("PARAM_FULL_SCREEN_WEBVIEW", 0) == 1) supportActionBar?.hide()
        load(findViewById(R.id.web_view))
    }

    /**
     * Subclasses override this to load another extra. A missing PARAM_URL loads the empty string.
     */
    protected open fun load(webView: WebView) = webView.loadUrl(intent.getStringExtra("PARAM_URL").orEmpty())
}
