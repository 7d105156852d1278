package com.belnolin.buyerapp.tracking

import com.valvilio.tech.mobile.analytics.AnalyticsManager

/** The app's calls to the RAT analytics SDK. */
object RatHelper {
    /** Lets the SDK share its tracking cookies with the app's web views. */
    fun enableWebTracking() {
        AnalyticsManager.getInstance()?.setWebTrackingEnabled(true)
    }
}
