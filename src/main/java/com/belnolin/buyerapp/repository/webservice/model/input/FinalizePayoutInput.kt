package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: FinalizePayoutInput
 */
data class FinalizePayoutInput(
    var id: Long? = null,
    var code: String? = null
)
