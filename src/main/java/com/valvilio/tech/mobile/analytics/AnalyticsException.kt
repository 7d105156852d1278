package com.valvilio.tech.mobile.analytics

/**
 * An error inside the SDK, handed to the app's error handler.
 */
open class AnalyticsException(message: String, cause: Throwable? = null) : Exception(message, cause)
