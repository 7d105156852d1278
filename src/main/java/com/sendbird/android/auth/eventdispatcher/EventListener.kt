package com.sendbird.android.auth.eventdispatcher

import com.sendbird.android.auth.network.commands.Command

/**
 * finishFn should be called once handling ends; dispatch waits for it.
 */
fun interface EventListener {
    fun onEvent(
        response: Command,
        finishFn: () -> Unit
    )
}
