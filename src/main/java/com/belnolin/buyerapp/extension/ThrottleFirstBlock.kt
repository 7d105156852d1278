package com.belnolin.buyerapp.extension

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private suspend fun <T> FlowCollector<T>.throttleFirstBlock(
    source: Flow<T>,
    windowMillis: Long
) {
    // One ref is shared across all values so the window spans them. Its initial 0 lets the first
    // value through.
    val lastRef = Ref.LongRef()
    source.collect { value ->
        ThrottleFirstCollector(lastRef, windowMillis, this).emit(value)
    }
}
