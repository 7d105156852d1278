/*
 * Whether the advert in a ChannelAdvertData is available.
 */
package com.belnolin.buyerapp.repository.webservice.model.messaging

/**
 * Values: ChannelAdvertStatus
 */
enum class ChannelAdvertStatus {
    AVAILABLE,
    UNAVAILABLE
}
