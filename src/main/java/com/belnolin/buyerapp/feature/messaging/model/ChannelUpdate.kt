package com.belnolin.buyerapp.feature.messaging.model

import android.os.Parcelable
import com.belnolin.buyerapp.repository.webservice.model.messaging.Message
import kotlinx.parcelize.Parcelize

/**
 * Handed back from a conversation to the list: the conversation and its last message.
 */
@Parcelize
class ChannelUpdate(val channelUrl: String?, val lastMessage: Message?) : Parcelable
