package com.belnolin.buyerapp.feature.sales.salesdetails.model

/**
 * The shipping instructions that apply to a sale.
 */
enum class InstructionsEnum {
    PICKUP,
    PREPAID,
    NOT_PREPAID
}
