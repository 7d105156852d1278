package com.belnolin.buyerapp.repository.webservice.model.sales.finalizedsales

/**
 * Values: FinalizedItemWordingEnum
 */
enum class FinalizedItemWordingEnum {
    SOLD,
    CANCELLED,
    REFUNDED
}
