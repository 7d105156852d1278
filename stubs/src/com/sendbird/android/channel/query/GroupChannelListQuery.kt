// Stand-in for the Sendbird Chat SDK (not served by Maven Central): a small working chat kept in memory (ChatStore).
package com.sendbird.android.channel.query

import com.sendbird.android.ChatStore
import com.sendbird.android.channel.GroupChannel
import com.sendbird.android.handler.GroupChannelListQueryResultHandler
import com.sendbird.android.params.GroupChannelListQueryParams

enum class GroupChannelListQueryOrder {
    CHRONOLOGICAL,
    LATEST_LAST_MESSAGE
}

/**
 * Pages through the current user's visible group channels.
 */
class GroupChannelListQuery internal constructor(private val params: GroupChannelListQueryParams) {
    private var offset = 0

    var hasNext: Boolean = true
        private set

    fun next(handler: GroupChannelListQueryResultHandler) {
        val result = ChatStore.withUser({ handler.onResult(null, it) }) { me ->
            val channels = ChatStore.channelsOf(me.userId).map { GroupChannel(it) }
            val sorted = when (params.order) {
                GroupChannelListQueryOrder.CHRONOLOGICAL -> channels.sortedBy { it.createdAt }
                GroupChannelListQueryOrder.LATEST_LAST_MESSAGE ->
                    channels.sortedByDescending { it.lastMessage?.createdAt ?: it.createdAt }
            }
            val page = sorted.drop(offset).take(params.limit)
            offset += page.size
            hasNext = offset < sorted.size
            page
        } ?: return
        handler.onResult(result, null)
    }
}
