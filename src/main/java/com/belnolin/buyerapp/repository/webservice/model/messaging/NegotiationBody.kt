package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: NegotiationBody
 */
@Parcelize
data class NegotiationBody(
    var amount: Double? = null,
    var negotiationId: Long? = null,
    var advertId: Long? = null,
    var channelId: Long? = null,
    var status: NegotiationStatus? = null,
    var userId: Long? = null
) : Parcelable
