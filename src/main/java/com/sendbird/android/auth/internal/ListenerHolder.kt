/*
 * Pairs a listener with the internal flag Broadcaster.removeListeners checks.
 */
package com.sendbird.android.auth.internal

data class ListenerHolder<T>(val listener: T, val isInternal: Boolean)
