package com.belnolin.buyerapp.feature.product.model

/**
 * The state filter of a product's adverts: the state chosen and the states that have adverts.
 */
class AdvertFilterData(
    val advertType: String,
    val hasNewAdverts: Boolean,
    val hasUsedAdverts: Boolean,
    val hasRefurbishedAdverts: Boolean
)
