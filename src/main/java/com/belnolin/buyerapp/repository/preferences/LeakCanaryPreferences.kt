/*
 * Holds a leak-detection flag in memory only, so it starts false in each process; install does
 * nothing.
 */
package com.belnolin.buyerapp.repository.preferences

import android.app.Application

object LeakCanaryPreferences {
    fun install(application: Application?) {
    }

    private var enabled = false

    /**
     * Whether leak detection is enabled.
     */
    val isEnabled: Boolean
        get() = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
