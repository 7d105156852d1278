package com.belnolin.buyerapp.feature.selling.model

/**
 * How a sold item can reach its buyer.
 */
enum class SellingShippingEnum {
    SHIPPING,
    PICKUP,
    SHIPPING_AND_PICKUP
}
