package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ChannelNegotiation
 */
@Parcelize
data class ChannelNegotiation(
    var negotiationId: Long? = null,
    var amount: Double? = null,
    var status: NegotiationStatus? = null,
    var advertId: Long? = null,
    var channelId: String? = null
) : Parcelable
