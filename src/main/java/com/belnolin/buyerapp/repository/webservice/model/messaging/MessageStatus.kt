/*
 * Three message statuses, listed in alphabetical order.
 */
package com.belnolin.buyerapp.repository.webservice.model.messaging

/**
 * Values: MessageStatus
 */
enum class MessageStatus {
    PENDING,
    READ,
    SUCCEEDED
}
