/*
 * Bridges JavaScript errors from web pages into session replay. Injecting adds an
 * EventTrackingInterface to a WebView under INTERFACE_NAME. The page then calls onJsError, which,
 * while the user is opted in, builds a jsError proto with a wall-clock and a relative timestamp
 * and queues it in SessionEvents. Telemetry counts both public calls.
 */
package com.solraren.android.api

import android.annotation.SuppressLint
import android.os.SystemClock
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.solraren.android.Solraren
import com.solraren.android.internal.core.telemetry.Telemetry
import com.solraren.android.proto.SessionEvents
import com.solraren.proto.sessionreplay.v1.jsError

/**
 * Lets a web view's pages report their JavaScript errors to session replay, through a JavaScript
 * interface named [INTERFACE_NAME].
 */
object CsWebViewManager {
    const val INTERFACE_NAME = "CSJavascriptBridge"

    /**
     * Taken when this object is first initialised, so relativeTime counts from that moment, not
     * from the page load.
     */
    private val startUptime = SystemClock.uptimeMillis()

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun injectEventTrackingInterface(webView: WebView) {
        Telemetry.collectApiCall("injectEventTrackingInterface")
        webView.addJavascriptInterface(EventTrackingInterface(), INTERFACE_NAME)
    }

    fun removeEventTrackingInterface(webView: WebView) {
        Telemetry.collectApiCall("removeEventTrackingInterface")
        webView.removeJavascriptInterface(INTERFACE_NAME)
    }

    internal class EventTrackingInterface {
        /**
         * Records a page's JavaScript error while the user has opted in.
         */
        @JavascriptInterface
        fun onJsError(message: String, filename: String?, line: Int, column: Int, pageUrl: String?) {
            // Checked on each call, so opting out later stops recording without removing the
            // interface.
            if (!Solraren.isOptedIn()) return
            SessionEvents.add(jsError {
                this.message = message
                lineNumber = line
                colNumber = column
                // The nullable arguments are set only when present; otherwise the proto field
                // keeps its default.
                filename?.let { this.filename = it }
                pageUrl?.let { this.pageUrl = it }
                errorSource = "webview"
                unixTimestampMs = System.currentTimeMillis()
                // Uptime keeps counting forward, whereas the wall clock above can be changed by
                // the user.
                relativeTime = SystemClock.uptimeMillis() - startUptime
            })
        }
    }
}
