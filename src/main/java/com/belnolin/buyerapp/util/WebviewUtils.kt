package com.belnolin.buyerapp.util

import android.util.Base64
import android.webkit.WebView

/**
 * Web view helpers.
 */
object WebviewUtils {

    /**
     * Adds the script of the app's assets (assetPath, ".js" added) to the page shown: it is read,
     * base64 encoded and appended as a script element, so its functions can be called next.
     */
    fun injectScript(webView: WebView, assetPath: String) {
        val script = webView.context.assets.open("$assetPath.js").use { it.readBytes() }
        val encoded = Base64.encodeToString(script, Base64.NO_WRAP)
        webView.evaluateJavascript(
            "(function(){var s=document.createElement('script');s.type='text/javascript';" +
                "s.innerHTML=window.atob('$encoded');document.head.appendChild(s);})()",
            null
        )
    }
}
