package com.belnolin.buyerapp.feature.messaging.event

/**
 * Posted on the Rx bus by ChannelViewHolder.
 */
class ChannelClickEvent(val advertId: Long?, val receiverId: String?, val receiverNickname: String?, val channelId: String?, val isSeller: Boolean)
