package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: ValidateTfaRequestCodeInput
 */
data class ValidateTfaRequestCodeInput(
    var id: Long? = null,
    var code: String? = null
)
