package com.belnolin.buyerapp.repository.webservice.model

/**
 * Envelope of the answers that carry their payload under "result"
 */
data class PMWebServiceResponse<out T>(val result: T)
