/*
 * Receives AJAX completion callbacks from the cart page script through the WebView bridge and
 * routes them to native code: a finished connect call shows the fragment's notification message,
 * and a remove call posts a cart-item-removed bus event.
 */
package com.belnolin.buyerapp.feature.cart.helper

import android.webkit.JavascriptInterface

import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.feature.cart.view.event.CartItemRemovedEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.webview.WebViewFragment

/**
 * Handler for javascript triggered.
 */
class AjaxHandler(private val fragment: WebViewFragment<*>) {

    /**
     * JavaScript interface methods are called off the UI thread, so fragment work is posted to the
     * activity's UI thread. Nothing happens if the activity is gone.
     */
    @JavascriptInterface
    fun onAjaxComplete(responseURL: String) {
        // The connect check runs first, so a URL that ends in /connect and also contains remove
        // only triggers the refresh.
        if (responseURL.endsWith("/connect")) {
            // The connect call completed: refresh the fragment on the UI thread
            fragment.activity?.runOnUiThread { refreshFragmentOnUiThread(this) }
        } else if (responseURL.contains("remove")) {
            PMRxBusHelper.postEvent(CartItemRemovedEvent())
        }
    }

    private fun refreshFragmentOnUiThread(ajaxHandler: AjaxHandler) {
        ajaxHandler.fragment.showNotificationMessage()
    }
}
