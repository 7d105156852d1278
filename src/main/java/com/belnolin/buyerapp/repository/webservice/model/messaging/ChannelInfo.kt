package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ChannelInfo
 */
@Parcelize
data class ChannelInfo(
    var channelUrl: String? = null,
    var conversationId: Long? = null,
    var advert: Advert? = null,
    var seller: User? = null,
    var buyer: User? = null,
    var negotiation: ChannelNegotiation? = null,
    var eligibleActions: List<String>? = null,
    var itemId: String? = null
) : Parcelable
