package com.belnolin.buyerapp.repository.webservice.model.sales.finalizedsales

/**
 * How a finalized sale ended, with the words its details screen shows ([wording]).
 */
enum class FinalizedItemWordingEnum(val wording: String) {
    SOLD("Sold"),
    CANCELLED("Cancelled"),
    REFUNDED("Refunded")
}
