package com.sendbird.android.auth.internal.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException

/**
 * Single-thread executors whose daemon thread carries a name.
 */
object NamedExecutors {
    fun createExecutor(name: String): ExecutorService =
        Executors.newSingleThreadExecutor { Thread(it, name).apply { isDaemon = true } }
}

fun ExecutorService.isAvailable(): Boolean = !isShutdown && !isTerminated

/**
 * Runs [block] on the executor; throws RejectedExecutionException when it is shut down.
 */
fun ExecutorService.executeTask(block: () -> Unit) = execute(block)

/**
 * Runs [block] unless the executor is shut down.
 */
fun ExecutorService.safeExecute(block: () -> Unit) {
    try {
        if (isAvailable()) execute(block)
    } catch (e: RejectedExecutionException) {
        // The executor was shut down meanwhile; the task is dropped.
    }
}

fun <T> ExecutorService.safeSubmit(block: () -> T): Future<T>? =
    try {
        if (isAvailable()) submit(block) else null
    } catch (e: RejectedExecutionException) {
        null
    }
