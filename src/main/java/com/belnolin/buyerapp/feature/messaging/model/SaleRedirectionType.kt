package com.belnolin.buyerapp.feature.messaging.model

/**
 * Where the button of a sale status in a conversation leads.
 */
enum class SaleRedirectionType {
    CONFIRM_SELLING,
    SALE_DETAILS,
    ORDER_TRACKING,
    SEE_OFFERS
}
