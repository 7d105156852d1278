// Stand-in for the Sendbird Chat SDK (not served by Maven Central): a small working chat kept in memory (ChatStore).
package com.sendbird.android.message.query

import com.sendbird.android.ChatStore
import com.sendbird.android.handler.BaseMessagesHandler
import com.sendbird.android.params.PreviousMessageListQueryParams

/**
 * Pages backwards through a channel's messages, the newest page first; each page in time order
 * (newest first when reverse).
 */
class PreviousMessageListQuery internal constructor(
    private val channelUrl: String,
    private val params: PreviousMessageListQueryParams
) {
    private var loaded = 0

    var hasNext: Boolean = true
        private set

    fun load(handler: BaseMessagesHandler) {
        val page = ChatStore.withUser({ handler.onResult(null, it) }) {
            val all = ChatStore.channel(channelUrl)?.messages.orEmpty()
            val end = all.size - loaded
            val page = all.subList(maxOf(0, end - params.limit), maxOf(0, end)).toList()
            loaded += page.size
            hasNext = loaded < all.size
            if (params.reverse) page.reversed() else page
        } ?: return
        handler.onResult(page, null)
    }
}
