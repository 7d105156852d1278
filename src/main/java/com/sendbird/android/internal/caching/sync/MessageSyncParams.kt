/*
 * Sealed base giving each message sync parameter type its channel and trigger.
 */
package com.sendbird.android.internal.caching.sync

import com.sendbird.android.channel.BaseChannel

internal sealed class MessageSyncParams(
    val channel: BaseChannel,
    val trigger: MessageSyncTrigger
)
