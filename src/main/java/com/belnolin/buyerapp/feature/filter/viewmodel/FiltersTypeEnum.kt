package com.belnolin.buyerapp.feature.filter.viewmodel

/** The rows of the filters screen. The ordinal doubles as a request code (NavigationManager.openFilterValue). */
enum class FiltersTypeEnum {
    CATEGORY, SUB_CATEGORY, SUB_CATEGORY_2, FILTER, SUGGESTED_FILTER, PRICE, SHIPPING_METHOD, DISTANCE, SEPARATOR
}
