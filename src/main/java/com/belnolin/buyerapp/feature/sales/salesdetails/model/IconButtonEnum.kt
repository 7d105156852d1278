package com.belnolin.buyerapp.feature.sales.salesdetails.model

/**
 * What an icon button of the sale details does.
 */
enum class IconButtonEnum {
    PROCEED_BUTTON,
    DROP_POINT
}
