package com.solraren.android.internal.core.telemetry

import java.util.concurrent.ConcurrentHashMap

/**
 * Counts the SDK's public API calls by name.
 */
object Telemetry {
    private val apiCalls = ConcurrentHashMap<String, Int>()

    fun collectApiCall(apiName: String) {
        apiCalls.merge(apiName, 1, Int::plus)
    }
}
