package com.solraren.android.proto

import com.google.protobuf.MessageLite
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The session-replay events recorded and not yet sent, serialised.
 */
internal object SessionEvents {
    private val pending = ConcurrentLinkedQueue<ByteArray>()

    fun add(event: MessageLite) {
        pending.add(event.toByteArray())
    }

    /**
     * Takes the pending events, oldest first.
     */
    fun drain(): List<ByteArray> = generateSequence { pending.poll() }.toList()
}
