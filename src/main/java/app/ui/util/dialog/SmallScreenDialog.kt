/*
 * Builds the dialog's content in onCreate: a WebView as wide as the dialog and as tall as its
 * page, titled by paramTwo and loading paramOne, each only when it is non-null.
 */
package app.ui.util.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import co.classplus.app.data.model.common.deeplink.DeeplinkModel

/** A small dialog that shows the page of a deeplink's first parameter (UTIL_SMALL_SCREEN). */
class SmallScreenDialog(context: Context, private val deeplinkModel: DeeplinkModel) : Dialog(context) {
    val webView = WebView(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a WebViewClient, a link tapped in the page would open in another app instead of
        // loading in this view.
        webView.webViewClient = WebViewClient()
        setContentView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        deeplinkModel.paramTwo?.let { setTitle(it) }
        deeplinkModel.paramOne?.let { webView.loadUrl(it) }
    }
}
