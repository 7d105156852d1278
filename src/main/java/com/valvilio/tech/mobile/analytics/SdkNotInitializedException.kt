package com.valvilio.tech.mobile.analytics

/**
 * Reported when the SDK is used before it was initialised.
 */
class SdkNotInitializedException(message: String) : AnalyticsException(message)
