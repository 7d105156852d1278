/*
 * Thin wrappers over the AppsFlyerLib singleton; the add-to-cart call builds its parameter map and
 * sends it through trackEvent.
 */
package com.belnolin.buyerapp.tracking

import android.content.Context
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.belnolin.buyerapp.PMApplication

/**
 * The app's AppsFlyer calls. Consent decides start and stop (DidomiHelper); a stopped SDK sends
 * nothing.
 */
object AppsFlyerHelper {
    fun start() {
        AppsFlyerLib.getInstance().start(PMApplication.instance)
    }

    fun disableTracking(context: Context) {
        // Passing true stops the SDK, and it sends nothing until start is called again.
        AppsFlyerLib.getInstance().stop(true, context)
    }

    fun trackEvent(context: Context, eventName: String, data: Map<String, Any>) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, data)
    }

    fun trackAddToCart(context: Context?, productId: Long?, price: Double?, productType: String?) {
        // The currency is always EUR. Each null argument leaves its parameter out, and a null
        // context falls back to the application instance.
        val values = mutableMapOf<String, Any>(AFInAppEventParameterName.CURRENCY to "EUR")
        productId?.let { values[AFInAppEventParameterName.CONTENT_ID] = it.toString() }
        price?.let { values[AFInAppEventParameterName.PRICE] = it }
        productType?.let { values[AFInAppEventParameterName.CONTENT_TYPE] = it }
        trackEvent(context ?: PMApplication.instance, AFInAppEventType.ADD_TO_CART, values)
    }
}
