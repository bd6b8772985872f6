package co.classplus.app.ui.common.game

import android.webkit.WebView
import co.classplus.app.ui.common.aboutus.CommonWebViewActivity

/** A game (UTIL_GAME_WEBVIEW): the web page of EXT_GAME_URL, with JavaScript on. */
class GameZopWebViewActivity : CommonWebViewActivity() {
    override fun load(webView: WebView) {
        // JavaScript is turned on before loadUrl, so the game's scripts run from the first load.
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(intent.getStringExtra("EXT_GAME_URL").orEmpty())
    }
}
