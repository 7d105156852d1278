package com.belnolin.buyerapp.feature.messaging.event

/**
 * Posted on the Rx bus by ChannelMessageFragment.
 * Handled in NegotiationBottomSheetFragment.
 */
class RefreshChannelIdEvent(val channelId: String)
