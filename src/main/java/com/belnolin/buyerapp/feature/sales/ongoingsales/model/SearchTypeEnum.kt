package com.belnolin.buyerapp.feature.sales.ongoingsales.model

/**
 * The sales lists that have a search field.
 */
enum class SearchTypeEnum {
    ON_GOING_SALES,
    INVENTORY
}
