package com.belnolin.buyerapp.common

/**
 * Where an add-to-cart comes from, sent with the cart request (itmSourceCode, by name): an offer
 * page, a cross-sell suggestion, or elsewhere.
 */
enum class ItmSourceCodeEnum {
    ADVERT,
    CROSS_SELL,
    DEFAULT,
}
