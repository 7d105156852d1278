/*
 * The negotiation states used by ChannelNegotiation and NegotiationBody.
 */
package com.belnolin.buyerapp.repository.webservice.model.messaging

/**
 * Values: NegotiationStatus
 */
enum class NegotiationStatus {
    ACCEPTED,
    CANCELLED,
    OVERRIDE,
    PENDING,
    REFUSED
}
