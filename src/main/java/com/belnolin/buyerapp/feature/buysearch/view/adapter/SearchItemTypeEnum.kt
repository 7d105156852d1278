package com.belnolin.buyerapp.feature.buysearch.view.adapter

/**
 * The kinds of row of a search result list; the ordinal is the row's view type.
 */
enum class SearchItemTypeEnum {
    ALTERNATIVE_RESULTS,
    ALTERNATIVE_RESULTS_LOCATION,
    COMBINED_SEARCH,
    LOADING,
    LOADING_NATIVE_AD,
    NATIVE_AD,
    NEW_SHOP,
    NO_PRODUCT,
    PRICE_FILTER_WARNING,
    PRODUCT,
    QUICK_FILTERS,
    R_ADS,
    R_ADS_HEADLINE_CARROUSEL,
    R_ADS_HEADLINE_SELLER,
    SELECTION_TITLE,
    SELLER,
    SELLER_ECOMMERCE,
    SELLER_PRO,
    SHOP,
    SUGGESTED_KEYWORD
}
