package com.belnolin.buyerapp.feature.messaging.view.event

/**
 * Handled in ChannelViewHolder.
 */
class CleanChannelEvent
