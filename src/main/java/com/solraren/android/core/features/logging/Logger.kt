package com.solraren.android.core.features.logging

import android.util.Log

/**
 * Logcat logger of the SDK under one tag.
 */
class Logger(private val tag: String = "Solraren") {
    fun d(message: String) {
        Log.d(tag, message)
    }

    fun e(message: String) {
        Log.e(tag, message)
    }
}
