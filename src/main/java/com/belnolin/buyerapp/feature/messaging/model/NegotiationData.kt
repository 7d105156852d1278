package com.belnolin.buyerapp.feature.messaging.model

import androidx.annotation.StringRes
import com.belnolin.buyerapp.repository.webservice.model.messaging.MessageStatus
import com.belnolin.buyerapp.repository.webservice.model.messaging.NegotiationStatus

/**
 * A price negotiation of a conversation as its row shows it. description is a string resource,
 * -1 for none. The processing flags change while an answer is being sent.
 */
data class NegotiationData(
    val id: Long?,
    val newPrice: Double?,
    val status: NegotiationStatus?,
    val messageStatus: MessageStatus?,
    @StringRes val description: Int = -1,
    val date: String? = null,
    val time: String? = null,
    val isDisplayingDate: Boolean = false,
    val fromCurrentUser: Boolean = false,
    val isNegotiationFromSeller: Boolean = false,
    val areActionsAllowed: Boolean = false,
    var isAcceptanceProcessing: Boolean = false,
    var isRefusalProcessing: Boolean = false,
    var isAddToCartProcessing: Boolean = false,
    var hasAddToCartSucceeded: Boolean = false
)
