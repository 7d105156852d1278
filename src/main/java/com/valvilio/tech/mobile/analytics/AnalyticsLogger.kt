/*
 * A logger tagged "Analytics" that copies a shared debug flag when built; later flag changes do
 * not reach existing loggers.
 */
package com.valvilio.tech.mobile.analytics

import com.valvilio.tech.mobile.analytics.utils.Logger

class AnalyticsLogger : Logger("Analytics"){
    companion object {
        private var debugEnabled: Boolean = false

        fun setDebugEnabled(isEnabled: Boolean) {
            debugEnabled = isEnabled
        }
    }

    init {
        setDebug(debugEnabled)
    }
}
