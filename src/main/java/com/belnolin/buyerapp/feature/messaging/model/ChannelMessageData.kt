package com.belnolin.buyerapp.feature.messaging.model

/**
 * The offer a conversation is about, as its negotiations show it.
 */
class ChannelMessageData(val salePrice: Double?)
