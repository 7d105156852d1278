/*
 * Receives text that the survey web page posts through a JavaScript interface and routes it by
 * content. Text with both "width" and "height" is parsed as a frame size and passed to the layout
 * listeners. Other text containing "message" is parsed as a Message and passed to the message
 * listeners. Any text that cannot be parsed is logged and dropped.
 */
package com.solraren.android.survey.bridge

import android.webkit.JavascriptInterface
import com.solraren.android.core.features.logging.Logger
import kotlinx.serialization.SerializationException

internal class SurveyJavascriptBridge(
    private val surveyMessageListeners: List<SurveyMessageListener> = emptyList(),
    private val surveyLayoutListeners: List<SurveyLayoutListener> = emptyList()
) {

    private val logger = Logger("SurveyJavascriptBridge")

    /**
     * WebView runs JavaScript interface methods on a background thread, so listeners are called
     * off the main thread.
     */
    @JavascriptInterface
    fun postMessage(message: String?) {
        if (message?.isNotEmpty() == true) {
            logger.d("Survey JS Bridge: $message")
            determineMessage(message)
        } else {
            logger.e("Received null or empty message from survey")
        }
    }

    private fun determineMessage(message: String) {
        // The layout check runs first, so text containing "width", "height" and "message" always
        // takes the frame path.
        if (message.contains("width") && message.contains("height")) {
            parseFrameRect(message)?.let { frameRect ->
                surveyLayoutListeners.forEach { listener ->
                    listener.onLayoutChange(frameRect.width, frameRect.height)
                }
            }
        } else if (message.contains("message")) {
            parseMessage(message)?.let { msg ->
                surveyMessageListeners.forEach { listener ->
                    listener.onMessageReceived(msg)
                }
            }
        } else {
            logger.d("Unknown message received: $message")
        }
    }

    private fun parseFrameRect(message: String): SurveyFrameRect? {
        // Both parse errors become null, so no listener is called for malformed input.
        return try {
            SurveyFrameRect.fromJson(message)
        } catch (e: SerializationException) {
            logger.e("Error parsing frame rect: $e")
            null
        } catch (e: IllegalArgumentException) {
            logger.e("Error parsing frame rect: $e")
            null
        }
    }

    private fun parseMessage(message: String): Message? {
        return try {
            Message.fromJson(message)
        } catch (e: SerializationException) {
            logger.e("Error parsing message: $e")
            null
        } catch (e: IllegalArgumentException) {
            logger.e("Error parsing message: $e")
            null
        }
    }

    companion object {
        const val BRIDGE_NAME = "CSSurveysJavascriptBridge"
    }
}
