package com.belnolin.buyerapp.feature.messaging.event

import android.view.View
import com.belnolin.buyerapp.repository.webservice.model.messaging.Message

/**
 * Handled in ChannelMessageFragment.
 */
class MessageLongClickEvent(val view: View, val message: Message)
