/*
 * Shows a survey in a dialog over the resumed activity. showSurvey puts a WebView inside a Dialog
 * and wires a JavaScript bridge whose listeners resize the WebView and dismiss the dialog. It then
 * loads the survey URL and shows the dialog. Each listener posts its UI work to the main handler.
 */
package com.solraren.android.survey.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.survey.bridge.SurveyJavascriptBridge
import com.solraren.android.survey.bridge.SurveyLayoutListener
import com.solraren.android.survey.bridge.SurveyMessageListener
import com.solraren.android.survey.configuration.SurveyModel
import com.solraren.android.survey.providers.SurveyActivityProvider

/**
 * Shows a survey page in a dialog over the current activity. The page sizes the dialog and
 * closes it through the JavaScript bridge.
 */
internal class SurveyView(private val activityProvider: SurveyActivityProvider, private val logger: Logger) {
    private val mainHandler = Handler(Looper.getMainLooper())

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun showSurvey(surveyModel: SurveyModel) {
        // With no resumed activity, the survey is dropped with a log entry and is not retried.
        val activity = activityProvider.activity ?: run {
            logger.e("No activity to show the survey on")
            return
        }
        val webView = WebView(activity)
        val dialog = Dialog(activity).apply { setContentView(webView) }
        // Converts the page's CSS pixels to device pixels; for example, 320 x 200 at density 2.0
        // becomes 640 x 400.
        val density = activity.resources.displayMetrics.density
        val layout = SurveyLayoutListener { width, height ->
            mainHandler.post {
                // Reuses any existing layout params, otherwise starts from 0 x 0, and then sets
                // the size.
                webView.layoutParams = (webView.layoutParams ?: ViewGroup.LayoutParams(0, 0)).apply {
                    this.width = (width * density).toInt()
                    this.height = (height * density).toInt()
                }
            }
        }
        // Only the close message is acted on; others, such as completed, are ignored here.
        val messages = SurveyMessageListener { message ->
            if (message.message == MESSAGE_CLOSE) mainHandler.post { dialog.dismiss() }
        }
        // Set before the page loads, so the page's script can use the bridge.
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(
            SurveyJavascriptBridge(listOf(messages), listOf(layout)), SurveyJavascriptBridge.BRIDGE_NAME
        )
        webView.loadUrl(surveyModel.url)
        dialog.show()
    }

    companion object {
        const val MESSAGE_CLOSE = "close"
    }
}
