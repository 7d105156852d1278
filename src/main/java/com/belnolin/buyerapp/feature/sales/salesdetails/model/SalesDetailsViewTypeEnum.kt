package com.belnolin.buyerapp.feature.sales.salesdetails.model

/**
 * The row types of the sale details.
 */
enum class SalesDetailsViewTypeEnum {
    HEADER_CONFIRMATION,
    HEADER_ON_GOING,
    PRODUCT,
    CAROUSEL,
    SELLER_INFO,
    ORDER_TRACKING,
    ORDER_TRACKING_LOADING,
    ICON_BUTTON,
    FOOTER
}
