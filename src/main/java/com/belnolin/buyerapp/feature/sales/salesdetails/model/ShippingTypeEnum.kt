package com.belnolin.buyerapp.feature.sales.salesdetails.model

/**
 * Shipping types of an advert, by the id the server gives them.
 */
enum class ShippingTypeEnum(val id: Long) {
    SHIPPING_TYPE_PICKUP(101L)
}
