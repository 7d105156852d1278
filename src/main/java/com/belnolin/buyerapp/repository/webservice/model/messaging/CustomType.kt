/*
 * The values a chat Message's customType field can hold.
 */
package com.belnolin.buyerapp.repository.webservice.model.messaging

/**
 * Values: CustomType
 */
enum class CustomType {
    CANCELLED,
    CONFIRMED,
    PURCHASED,
    REFUSED
}
