/*
 * Describes one conversation channel; isSeller is the only required field, and advert data,
 * receiver nickname and item id default to null.
 */
package com.belnolin.buyerapp.repository.webservice.model.messaging

data class Channel(
    val data: ChannelData?,
    val createdAt: Long?,
    val channelId: String?,
    val lastMessage: Message?,
    val unreadMessageCount: Int?,
    val isSeller: Boolean,
    val advertData: ChannelAdvertData? = null,
    val receiverNickname: String? = null,
    val itemId: String? = null,
)
