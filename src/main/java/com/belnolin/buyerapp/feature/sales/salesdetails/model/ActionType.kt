package com.belnolin.buyerapp.feature.sales.salesdetails.model

/**
 * The answer a seller gives to a new sale, by the label the sales service takes.
 */
enum class ActionType(val label: String) {
    ACCEPTED("ACCEPTED"),
    REFUSED("REFUSED")
}
