/*
 * Loop-driven message sync parameters: a start timestamp plus limit and pageSize, each defaulting
 * to 1.
 */
package com.sendbird.android.internal.caching.sync

import com.sendbird.android.channel.BaseChannel

internal class MessageSyncLoopParams(
    channel: BaseChannel,
    trigger: MessageSyncTrigger,
    val timestamp: Long,
    val limit: Int = 1,
    val pageSize: Int = 1
) : MessageSyncParams(channel, trigger)
