/*
 * Collects socket statistics under a lock and sends them in batches.
 */
package com.sendbird.android.auth.stat

/**
 * Keeps the socket statistics and hands them to [sender] on flush.
 */
internal class WebSocketStatCollector(private val sender: (List<DefaultStat>) -> Unit) {
    private val stats = mutableListOf<DefaultStat>()

    var state: WebSocketStatCollectorState = WebSocketStatCollectorState.Idle()
        private set

    fun changeState(newState: WebSocketStatCollectorState) {
        state = newState
        newState.onStateChanged(this)
    }

    @Synchronized
    fun addStat(stat: DefaultStat) {
        stats.add(stat)
    }

    fun flush() {
        // The list is copied and cleared under the lock, but the sender runs outside it, so a slow
        // sender never blocks addStat; an empty batch is not sent.
        val pending = synchronized(this) { stats.toList().also { stats.clear() } }
        if (pending.isNotEmpty()) sender(pending)
    }
}
