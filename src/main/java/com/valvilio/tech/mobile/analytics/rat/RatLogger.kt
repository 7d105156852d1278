package com.valvilio.tech.mobile.analytics.rat

import com.valvilio.tech.mobile.analytics.utils.Logger

/**
 * Abstracted version of Logger class.
 */
internal class RatLogger : Logger("Analytics-RAT") {

    /**
     * The flag is read once at construction, so setDebugEnabled affects only loggers created
     * afterwards.
     */
    init {
        setEnabled(debugEnabled)
    }

    companion object {
        private var debugEnabled = false

        /**
         * Sets whether or not the library should print log messages to the Logcat.
         *
         * @param debugEnabled Value to enable or disable logging.
         */
        fun setDebugEnabled(debugEnabled: Boolean) {
            this.debugEnabled = debugEnabled
        }
    }
}
