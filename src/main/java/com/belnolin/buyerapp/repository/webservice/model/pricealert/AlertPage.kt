package com.belnolin.buyerapp.repository.webservice.model.pricealert

/**
 * A page of the user's price alerts, and how many there are in all
 */
data class AlertPage(
    var result: List<AlertResult>? = null,
    var itemsTotalCount: Int? = null
)
