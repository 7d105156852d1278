package com.valvilio.tech.mobile.analytics.utils

import android.util.Log

/**
 * Logcat logger under one tag. Debug and info lines are printed only when debug is on; warnings
 * and errors while the logger is enabled.
 */
abstract class Logger(private val tag: String) {
    private var debug = false
    private var enabled = true

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun debug(message: String) {
        if (enabled && debug) Log.d(tag, message)
    }

    fun log(message: String, throwable: Throwable? = null) {
        if (enabled && debug) Log.i(tag, message, throwable)
    }

    fun warn(message: String) {
        if (enabled) Log.w(tag, message)
    }

    fun error(message: String) {
        if (enabled) Log.e(tag, message)
    }

    fun error(throwable: Throwable, message: String) {
        if (enabled) Log.e(tag, message, throwable)
    }

    fun errorFormatted(throwable: Throwable, format: String, vararg args: Any?) {
        if (enabled) Log.e(tag, String.format(format, *args), throwable)
    }
}
