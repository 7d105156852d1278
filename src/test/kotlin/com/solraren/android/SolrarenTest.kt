/*
 * Exercises the Solraren SDK under Robolectric. A JavaScript error reported through the interface
 * that CsWebViewManager injects into a WebView is queued as a session-replay JsError while the SDK
 * is opted in, and dropped after opt-out. A mask applied to a dialog's views covers their
 * descendants unless a view is unmasked, and UiNode finds the masked nodes. A survey configured
 * for an exact "checkout" trigger opens one dialog for that trigger and no new one when triggered
 * again. SurveyJavascriptBridge sends size JSON to layout listeners and message JSON to message
 * listeners, and ignores broken or null input.
 */
package com.solraren.android

import android.app.Activity
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.solraren.android.api.CsWebViewManager
import com.solraren.android.api.sessionreplay.applyMaskToDialog
import com.solraren.android.core.CoreModule
import com.solraren.android.core.communication.analytics.model.UiNode
import com.solraren.android.core.communication.analytics.model.findNodesByLevel
import com.solraren.android.core.features.config.Configuration
import com.solraren.android.proto.SessionEvents
import com.solraren.android.survey.SurveyModule
import com.solraren.android.survey.bridge.SurveyJavascriptBridge
import com.solraren.android.survey.bridge.SurveyLayoutListener
import com.solraren.android.survey.bridge.SurveyMessageListener
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SolrarenTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun webViewJsErrorIsRecordedAsSessionReplayMessage() {
        Solraren.optIn(app)
        val webView = WebView(app)
        CsWebViewManager.injectEventTrackingInterface(webView)
        // The shadow hands back the object registered under INTERFACE_NAME, so the test calls it
        // as page JavaScript would.
        val bridge = shadowOf(webView).getJavascriptInterface(CsWebViewManager.INTERFACE_NAME)
            as CsWebViewManager.EventTrackingInterface
        bridge.onJsError("x is undefined", "app.js", 12, 4, "https://shop.test/cart")

        // drain empties the queue and returns the encoded events, and single requires exactly one
        // to have been recorded.
        val error = SessionRecordingV1.JsError.parseFrom(SessionEvents.drain().single())
        assertEquals("x is undefined", error.message)
        assertEquals(12, error.lineNumber)
        assertEquals("https://shop.test/cart", error.pageUrl)
        assertTrue(error.hasFilename())

        Solraren.optOut(app)
        // Once opted out, the report is dropped, even with a null file name and page URL.
        bridge.onJsError("ignored", null, 1, 1, null)
        assertTrue(SessionEvents.drain().isEmpty())
    }

    @Test
    fun maskCoversChildrenUnlessUnmasked() {
        val root = FrameLayout(app)
        val form = FrameLayout(app).also(root::addView)
        val card = TextView(app).also(form::addView)
        val label = TextView(app).also(form::addView)
        val title = TextView(app).also(root::addView)
        // The lambda gives the dialog's root views, so form is masked along with its children card
        // and label.
        applyMaskToDialog("maskDialog", true) { arrayOf(form) }
        Solraren.unMask(label)

        assertTrue(Solraren.isMasked(card))
        assertTrue(!Solraren.isMasked(label) && !Solraren.isMasked(title))
        // 2 is form and card: label was unmasked, while root and title lie outside the mask.
        assertEquals(2, UiNode.of(root).findNodesByLevel { isMasked }.size)
    }

    @Test
    fun surveyShownOnceForItsTrigger() {
        Solraren.optIn(app)
        // One survey, shown to every user at a targeting rate of 1.0, whose trigger must equal
        // "checkout" exactly.
        CoreModule.getInstance()!!.preferencesStore.putString(
            Configuration.KEY_PROJECT_CONFIG,
            """{"voc":{"enabled":true,"surveys":[{"uuid":"s1","url":"https://survey.test/s1",
               "displayType":"mobile_popover","targetingRate":1.0,
               "targeting":[{"component":"trigger","pattern":"checkout","matchOperation":"exact"}]}]}}"""
        )
        // setup drives a plain activity through to resumed and visible, so the survey has a screen
        // to show on.
        Robolectric.buildActivity(Activity::class.java).setup()

        SurveyModule.getInstance().triggerSurvey("home")
        // "home" fails the exact match, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog())
        SurveyModule.getInstance().triggerSurvey("checkout")
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        dialog.dismiss()
        SurveyModule.getInstance().triggerSurvey("checkout")
        // The same instance means the second "checkout" trigger showed nothing new.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun surveyBridgeRoutesLayoutAndMessages() {
        val sizes = mutableListOf<Pair<Int, Int>>()
        val messages = mutableListOf<String>()
        val bridge = SurveyJavascriptBridge(
            listOf(SurveyMessageListener { messages.add(it.message) }),
            listOf(SurveyLayoutListener { w, h -> sizes.add(w to h) })
        )
        bridge.postMessage("""{"width":320,"height":480}""")
        bridge.postMessage("""{"message":"close"}""")
        // A truncated JSON and a null message reach neither listener and throw nothing.
        bridge.postMessage("""{"message":""")
        bridge.postMessage(null)
        assertEquals(listOf(320 to 480), sizes)
        assertEquals(listOf("close"), messages)
    }
}
