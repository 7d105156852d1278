package com.solraren.android.core.utils

import android.os.Handler
import android.os.Looper

/**
 * Runs only the last block given within [delayMs], once that quiet time has passed.
 */
class Debouncer(private val delayMs: Long, private val handler: Handler = Handler(Looper.getMainLooper())) {
    private var pending: Runnable? = null

    fun run(block: () -> Unit) {
        pending?.let { handler.removeCallbacks(it) }
        pending = Runnable {
            pending = null
            block()
        }.also { handler.postDelayed(it, delayMs) }
    }
}
