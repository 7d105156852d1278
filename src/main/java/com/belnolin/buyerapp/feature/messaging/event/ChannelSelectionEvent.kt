package com.belnolin.buyerapp.feature.messaging.event

/**
 * Posted on the Rx bus by ChannelViewHolder.
 */
class ChannelSelectionEvent(val channelId: String?, val isSelected: Boolean, val isLongClick: Boolean, val position: Int)
