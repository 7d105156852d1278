package com.belnolin.buyerapp.feature.messaging.event

/**
 * Posted on the Rx bus by ChannelViewHolder.
 */
class ChannelClickEvent(val advertId: String?, val receiverId: Long?, val receiverNickname: String?, val channelId: String?, val isSeller: Boolean)
