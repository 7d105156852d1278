package com.belnolin.buyerapp.feature.messaging.view.event

/**
 * Posted on the Rx bus by NegotiationViewHolder.
 * Handled in ChannelMessageFragment.
 */
class AddToCartClickEvent
