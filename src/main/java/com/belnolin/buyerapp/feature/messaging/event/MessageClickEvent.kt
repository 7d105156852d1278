package com.belnolin.buyerapp.feature.messaging.event

import com.belnolin.buyerapp.repository.webservice.model.messaging.Message

/**
 * Handled in ChannelMessageFragment.
 */
class MessageClickEvent(val message: Message)
