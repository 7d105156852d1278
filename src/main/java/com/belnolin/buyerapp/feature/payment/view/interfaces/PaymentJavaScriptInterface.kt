package com.belnolin.buyerapp.feature.payment.view.interfaces

import android.app.Activity
import android.webkit.JavascriptInterface
import com.belnolin.buyerapp.feature.payment.view.event.PaymentValidatedEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The payment page's bridge ("HTMLOUT"): after each page the page script reports how many
 * back-to-homepage buttons it shows and its PMContext. The confirmation page is the one with such a
 * button: the payment is then validated, which RootActivity handles (it listens on the event relay
 * from behind the payment screen).
 */
class PaymentJavaScriptInterface(private val activity: Activity?) {

    @JavascriptInterface
    fun jsReturnHomeCallBack(backToHomeButtonCount: Int, pmContext: String?) {
        if (backToHomeButtonCount > 0) {
            // bridge calls come on the web view's own thread
            activity?.runOnUiThread { PMRxBusHelper.postEvent(PaymentValidatedEvent()) }
        }
    }
}
