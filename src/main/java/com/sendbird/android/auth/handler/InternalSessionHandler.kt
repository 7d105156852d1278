/*
 * Session start and error callbacks, plus a method taking a block to run.
 */
package com.sendbird.android.auth.handler

import com.sendbird.android.exception.SendbirdException

internal interface InternalSessionHandler {
    fun onSessionStarted()
    fun onSessionError(e: SendbirdException)
    fun runWhenSessionReady(block: () -> Unit)
}
