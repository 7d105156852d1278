package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: RAdFilterPrice
 */
data class RAdFilterPrice(
    var min: Double? = null,
    var max: Double? = null
)
