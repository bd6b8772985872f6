package co.classplus.app.ui.common.zoom

import android.webkit.WebView
import co.classplus.app.ui.common.aboutus.CommonWebViewActivity

/** A Zoom class (ZOOM_LIVE): the web page of PARAM_ZOOM_URL. */
class ZoomWebViewActivity : CommonWebViewActivity() {
    /**
     * A missing PARAM_ZOOM_URL is passed as an empty string, never null.
     */
    override fun load(webView: WebView) = webView.loadUrl(intent.getStringExtra("PARAM_ZOOM_URL").orEmpty())
}
