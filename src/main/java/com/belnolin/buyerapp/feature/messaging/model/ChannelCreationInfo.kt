package com.belnolin.buyerapp.feature.messaging.model

/**
 * What a new conversation is opened about: the buyer and the offer.
 */
data class ChannelCreationInfo(val buyerId: Long, val offerId: Long)
