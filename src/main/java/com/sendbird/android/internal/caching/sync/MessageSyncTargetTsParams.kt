/*
 * Message sync parameters bounded by a start and an end timestamp.
 */
package com.sendbird.android.internal.caching.sync

import com.sendbird.android.channel.BaseChannel

internal class MessageSyncTargetTsParams(
    channel: BaseChannel,
    trigger: MessageSyncTrigger,
    val startTs: Long,
    val endTs: Long
) : MessageSyncParams(channel, trigger)
