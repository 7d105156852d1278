package com.valvilio.tech.mobile.analytics

import android.content.Context

/**
 * Main entry point to the Analytics SDK.
 */
abstract class AnalyticsManager {
    /**
     * Tracks an event.
     * @param event [Event] object that describes the event properties.
     */
    abstract fun trackEvent(event: Event)

    /**
     * Configure cookies to be set when a web/mobile web view URL is loaded.
     * @param webCookieConfig Configuration for the cookies
     */
    abstract fun setWebCookieConfig(webCookieConfig: WebCookieConfig)

    /**
     * Tracks user session information.
     */
    abstract fun startSession()

    /**
     * Tracks end of user session information.
     */
    abstract fun endSession()

    /**
     * Stop all operations for this SDK instance.
     */
    abstract fun stop()

    /**
     * Set the userId to track.
     * @param userId (the userId the app developer wants to track)
     */
    abstract fun setUserId(userId: String?)

    /**
     * Enable or disable location collection.
     */
    abstract fun setLocationEnabled(enable: Boolean)

    /**
     * Set WebTracking enabled or disabled
     */
    abstract fun setWebTrackingEnabled(enable: Boolean)

    abstract fun setRatCookiesGlobally(enable: Boolean)

    /**
     * Enable/Disable the web view app user agent feature.
     */
    abstract fun setWebViewAppUserAgentEnabled(enable: Boolean)

    companion object {
        private var instance: AnalyticsManager? = null

        fun getErrorHandler() = RealAnalyticsManager.errorHandler

        fun getInstance() = instance

        // Replaces any existing instance.
        fun initialize(context: Context, isDebug: Boolean) {
            instance = RealAnalyticsManager(context = context, debug = isDebug)
        }

        // When no instance exists, the error handler is invoked and the instance is read again;
        // this returns null unless the handler called setInstance.
        fun getInstanceOrReportError(): AnalyticsManager? {
            return instance ?: getErrorHandler()
                ?.invoke(SdkNotInitializedException("Analytics SDK was not initialized."))
            .run { getInstance() }
        }

        fun setInstance(manager: AnalyticsManager?) {
            this.instance = manager
        }
    }
}
