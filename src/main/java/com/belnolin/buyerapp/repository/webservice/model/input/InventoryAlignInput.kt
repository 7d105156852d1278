package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: InventoryAlignInput
 */
data class InventoryAlignInput(
    var price: Double? = null
)
