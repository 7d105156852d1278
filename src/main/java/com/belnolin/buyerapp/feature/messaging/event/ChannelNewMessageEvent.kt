package com.belnolin.buyerapp.feature.messaging.event

import com.belnolin.buyerapp.repository.webservice.model.messaging.Message

/**
 * Handled in ChannelMessageFragment.
 */
class ChannelNewMessageEvent(val channelId: String?, val message: Message)
