package com.sendbird.android.internal.handler

/**
 * Follows the opening of the local cache database.
 */
internal interface DBInitHandler {
    fun onStarted()

    fun onCompleted()
}
