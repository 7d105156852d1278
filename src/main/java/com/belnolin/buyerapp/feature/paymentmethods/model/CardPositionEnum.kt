package com.belnolin.buyerapp.feature.paymentmethods.model

/**
 * Where a card sits in the list of cards, which sets the corners of its row.
 */
enum class CardPositionEnum {
    FIRST,
    MIDDLE,
    LAST,
    SINGLE
}
