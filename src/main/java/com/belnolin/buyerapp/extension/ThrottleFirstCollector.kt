package com.belnolin.buyerapp.extension

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes a value only if at least windowMillis ms have passed since the last value passed; other
 * values are dropped. For example, with 500 ms, emissions at 0, 300 and 600 pass at 0 and 600.
 */
internal class ThrottleFirstCollector<T>(
    private val lastRef: Ref.LongRef,
    private val windowMillis: Long,
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val currentTime = System.currentTimeMillis()
        val timeSinceLastEmission = currentTime - lastRef.element
        if (timeSinceLastEmission >= windowMillis) {
            lastRef.element = currentTime
            collector.emit(value)
        }
    }

}
