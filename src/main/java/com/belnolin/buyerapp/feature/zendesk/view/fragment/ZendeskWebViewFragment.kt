package com.belnolin.buyerapp.feature.zendesk.view.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.webview.GenericWebViewFragment

/**
 * The help centre pages inside the help sheet (ZendeskWebViewBottomSheetFragment). After each page
 * it tells the sheet whether it can go back or forward (result NAVIGATION_LISTENER), or that a page
 * failed (ERROR_LISTENER). A link out of the help centre is opened by the app's WebManager and the
 * sheet is asked to close (DISMISS).
 */
class ZendeskWebViewFragment : GenericWebViewFragment() {

    override fun showsBackButton() = false

    fun goBack(): Boolean = goBackIfPossible()

    fun goForward(): Boolean = goForwardIfPossible()

    override fun onWebPageFinished(url: String?) {
        super.onWebPageFinished(url)
        parentFragmentManager.setFragmentResult(
            NAVIGATION_LISTENER,
            bundleOf(CAN_GO_BACK to (webView?.canGoBack() == true), CAN_GO_FORWARD to (webView?.canGoForward() == true))
        )
    }

    override fun onWebPageError(errorUrl: String?) {
        parentFragmentManager.setFragmentResult(ERROR_LISTENER, bundleOf())
    }

    override fun handleUrlOverride(url: String): Boolean {
        val webManager = (activity as? PMActivity<*>)?.webManager ?: return false
        if (webManager.isZendeskUrl(url)) return false
        // a page of the shop or an outside link: the app opens it and the sheet goes away
        webManager.openUrl(url, true, false, parentFragmentManager)
        parentFragmentManager.setFragmentResult(NAVIGATION_LISTENER, bundleOf(DISMISS to true))
        return true
    }

    companion object {
        private const val NAVIGATION_LISTENER = "NAVIGATION_LISTENER"
        private const val ERROR_LISTENER = "ERROR_LISTENER"
        private const val CAN_GO_BACK = "CAN_GO_BACK"
        private const val CAN_GO_FORWARD = "CAN_GO_FORWARD"
        private const val DISMISS = "DISMISS"

        fun newInstance(loadUrl: String?) = ZendeskWebViewFragment().apply {
            arguments = Bundle().apply { putString(EXTRA_LOAD_URL, loadUrl) }
        }
    }
}
