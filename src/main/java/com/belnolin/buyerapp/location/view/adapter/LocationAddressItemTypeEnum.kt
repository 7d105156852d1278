package com.belnolin.buyerapp.location.view.adapter

/**
 * The row types of the address search list.
 */
enum class LocationAddressItemTypeEnum {
    AROUND_ME,
    HISTORY,
    REMOVE,
    SEARCH_RESULT,
    NO_RESULT
}
