/*
 * Keeps listeners in insertion order under string keys, locking the map for changes; subscribe and
 * unsubscribe key a listener by its identity hash, while subscribeWithKey takes a caller's key and
 * internal flag.
 */
package com.sendbird.android.auth.internal

open class Broadcaster<T> : Publisher<T> {
    private val holders = LinkedHashMap<String, ListenerHolder<T>>()

    override fun subscribe(listener: T) {
        subscribeWithKey(System.identityHashCode(listener).toString(), listener)
    }

    /**
     * Copies the listeners under the lock and calls block outside it, so a block may subscribe or
     * unsubscribe without altering the iteration.
     */
    open fun forEachListener(
        block: (listener: T) -> Unit
    ) = synchronized(holders) { holders.values.toList() }
        .forEach { block(it.listener) }

    open fun removeListeners(
        includeInternal: Boolean
    ): List<Triple<String, T, Boolean>> =
        synchronized(holders) {
            // true clears every holder; false removes only non-internal ones and keeps internal
            // listeners subscribed.
            if (includeInternal) {
                holders.toList().also { holders.clear() }
            } else {
                holders.filter { !it.value.isInternal }
                    .toList()
                    .also { list ->
                        list.forEach { holders.remove(it.first) }
                    }
            }
        }.map { Triple(it.first, it.second.listener, it.second.isInternal) }

    fun getHolders(): Map<String, ListenerHolder<T>> = holders

    open fun removeByKey(key: String): T? = synchronized(holders) { holders.remove(key) }?.listener

    override fun subscribeWithKey(
        key: String,
        listener: T,
        internal: Boolean
    ) {
        synchronized(holders) {
            holders[key] = ListenerHolder(listener, internal)
        }
    }

    override fun unsubscribe(listener: T): T? =
        synchronized(holders) { holders.remove(System.identityHashCode(listener).toString()) }?.listener
}
