package com.belnolin.buyerapp.feature.buysearch.viewmodel

/** What a search list shows: the global search, or one seller's adverts. */
enum class ProductItemTypeEnum {
    GLOBAL_SEARCH, SELLER_NAVIGATION
}
