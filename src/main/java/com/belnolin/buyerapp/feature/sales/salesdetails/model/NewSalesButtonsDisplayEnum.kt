package com.belnolin.buyerapp.feature.sales.salesdetails.model

/**
 * Which accept/decline buttons a new sale shows.
 */
enum class NewSalesButtonsDisplayEnum {
    NO_BUTTONS,
    SINGLE_ITEM_BUTTONS,
    MULTIPLE_ITEMS_BUTTONS
}
