package com.belnolin.buyerapp.feature.messaging.event

import com.belnolin.buyerapp.feature.messaging.model.NegotiationData

/**
 * Posted on the Rx bus by NegotiationViewHolder.
 * Handled in ChannelMessageFragment.
 */
class NegotiationClickEvent(val negotiation: NegotiationData)
