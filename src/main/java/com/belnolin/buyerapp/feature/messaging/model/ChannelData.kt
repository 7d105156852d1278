package com.belnolin.buyerapp.feature.messaging.model

import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelAdvertData
import com.belnolin.buyerapp.repository.webservice.model.messaging.Message

/**
 * A conversation of the conversation list. unreadMessageCount tells whether it has unread
 * messages; the list then updates hasUnreadMessages, lastMessage and isSelected in place.
 */
data class ChannelData(
    val channelId: String?,
    val createdAt: Long?,
    val isSeller: Boolean,
    var lastMessage: Message?,
    val receiverNickname: String?,
    val receiverId: Long?,
    val advertData: ChannelAdvertData?,
    private val unreadMessageCount: Boolean,
    val itemId: String?
) {
    var hasUnreadMessages: Boolean = unreadMessageCount
    var isSelected: Boolean = false
}
