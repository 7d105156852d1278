/*
 * Subscription contract; subscribeWithKey defaults to a non-internal listener.
 */
package com.sendbird.android.auth.internal

interface Publisher<T> {

    fun subscribe(listener: T)

    fun subscribeWithKey(key: String, listener: T, internal: Boolean = false)

    fun unsubscribe(listener: T): T?
}
