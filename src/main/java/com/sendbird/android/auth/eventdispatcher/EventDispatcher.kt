/*
 * Fans a command out to listeners, each run on its own executor made when the listener is added.
 * dispatch snapshots the map under the lock that add and remove share, submits one task per
 * listener and may wait for finish callbacks; removing a listener shuts its executor down.
 */
package com.sendbird.android.auth.eventdispatcher

import com.sendbird.android.auth.internal.utils.executeTask
import com.sendbird.android.auth.internal.utils.isAvailable
import com.sendbird.android.auth.internal.utils.NamedExecutors
import com.sendbird.android.auth.log.Logger
import com.sendbird.android.auth.network.commands.Command
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

internal class EventDispatcher {
    private val listeners = ConcurrentHashMap<EventListener, ExecutorService>()

    private fun notifyListener(
        holder: Map.Entry<EventListener, ExecutorService>,
        response: Command,
        lock: CountDownLatch
    ) {
        holder.key.onEvent(response) {
            lock.countDown()
        }
    }

    fun dispatch(
        command: Command,
        checkLock: Boolean = false,
        processWaitTimeout: Long = TimeUnit.SECONDS.toMillis(10)
    ): Boolean {
        // A fixed copy keeps the latch count equal to the listeners iterated.
        val snapshot = synchronized(listeners) { listeners.toMap() }
        Logger.logDevDefault(
            "dispatch(command: ${command.javaClass} listeners: ${snapshot.map { it.key }.joinToString()}"
        )

        // The latch only waits for the listeners when checkLock is set; otherwise it is already open.
        val lock = CountDownLatch(if (checkLock) snapshot.size else 0)
        snapshot.forEach {
            // An unavailable or rejecting executor counts down at once, so with three listeners
            // and one unavailable the latch waits on two.
            if (it.value.isAvailable()) {
                try {
                    it.value.executeTask { notifyListener(it, command, lock) }
                } catch (e: RejectedExecutionException) {
                    lock.countDown()
                }
            } else {
                lock.countDown()
            }
        }
        try {
            // Returns true once every counted listener has called its finish callback, false after
            // processWaitTimeout ms (10000 by default); with checkLock false the count is zero and
            // this returns true at once.
            return lock.await(processWaitTimeout, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            Logger.logDevThrowableDefault(e)
        }
        return false
    }

    fun addListener(eventListener: EventListener) {
        if (listeners.containsKey(eventListener)) return
        synchronized(listeners) {
            // Rechecked under the lock so two concurrent adds of one listener create one executor.
            if (listeners.containsKey(eventListener)) return
            listeners[eventListener] = NamedExecutors.createExecutor("el-$eventListener")
        }
    }

    fun removeListener(eventListener: EventListener) {
        synchronized(listeners) {
            val executor = listeners.remove(eventListener)
            if (executor != null && !executor.isShutdown) {
                executor.shutdown()
            }
        }
    }
}
