package com.valvilio.tech.mobile.analytics

import androidx.annotation.RestrictTo

/**
 * Queue that supports batch retrieval, removal and clearing.
 */
@RestrictTo
interface ClosableQueue<T> {
    /**
     * Adds an item to the [ClosableQueue].
     * @param item the item to add
     */
    fun enqueue(item: T)

    /**
     * Tries removing items from the [ClosableQueue].
     * @param count the amount of items to remove
     * @return true if the items were removed
     */
    fun tryRemove(count: Int): Boolean

    /**
     * Retrieves a batch of items from the queue.
     * @param size the limit for the batch
     * @return a [Collection] of queued items
     */
    fun dequeueBatch(size: Int): Collection<T>

    /**
     * Return the size of queue
     * @return size of queue
     */
    fun size(): Int

    /**
     * Clear entire queue and stored data
     */
    fun clear()
}
