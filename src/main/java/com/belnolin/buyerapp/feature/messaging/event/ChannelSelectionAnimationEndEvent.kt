package com.belnolin.buyerapp.feature.messaging.event

/**
 * Posted on the Rx bus by ChannelViewHolder.
 */
class ChannelSelectionAnimationEndEvent
