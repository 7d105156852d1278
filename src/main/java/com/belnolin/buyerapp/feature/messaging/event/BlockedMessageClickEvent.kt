package com.belnolin.buyerapp.feature.messaging.event

/**
 * Handled in ChannelMessageFragment.
 */
class BlockedMessageClickEvent
