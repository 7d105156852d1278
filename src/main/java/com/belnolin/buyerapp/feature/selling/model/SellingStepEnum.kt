package com.belnolin.buyerapp.feature.selling.model

/**
 * The steps of the selling funnel, in their order.
 */
enum class SellingStepEnum {
    LOADING,
    TITLE,
    CATEGORIES,
    PUSH_PRODUCT,
    QUALITY,
    DESCRIPTION,
    PHOTOS,
    PRICE,
    DELIVERY
}
