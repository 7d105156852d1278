package com.belnolin.buyerapp.feature.messaging.event

/**
 * Handled in ChannelMessageFragment.
 */
class ChannelMessageReadEvent(val channelId: String?)
