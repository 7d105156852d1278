package com.belnolin.buyerapp.feature.messaging.model

/**
 * What a new conversation is opened about: the offer (the advert), the sponsored ad it was reached from (0: none)
 * and the buyer (the negotiation sheet's).
 */
data class ChannelCreationInfo(val offerId: Long, val sponsoredAdsId: Long = 0, val buyerId: Long = 0)
