package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.webservice.model.pricealert.AlertResult

/**
 * One page of the user's price alerts and how many there are in all.
 */
data class AlertListResult(
    val alerts: List<AlertResult>? = null,
    val itemsTotalCount: Int? = null
)
