/*
 * Carries a named analytics event with its attributes and creation time, and passes itself to
 * AnalyticsManager for tracking.
 */
package com.valvilio.tech.mobile.analytics

import androidx.annotation.RestrictTo
import java.io.Serializable

class Event(val name: String, map: Map<String, Any?>?) : Serializable {
    val timestamp = System.currentTimeMillis()
    /**
     * A null map yields an empty HashMap.
     */
    val attributes: Map<String, Any?> = map ?: HashMap()

    fun send() {
        AnalyticsManager.getInstance()?.trackEvent(this)
    }

    companion object

    @RestrictTo
    interface Name {
        companion object
    }

    @RestrictTo
    interface Parameter {
        companion object
    }
}
