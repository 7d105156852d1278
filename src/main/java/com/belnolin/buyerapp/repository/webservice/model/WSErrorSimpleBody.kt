package com.belnolin.buyerapp.repository.webservice.model

/**
 * Simple error body: {"code": 403, "codeDescription": "DENIED_AND_MUST_RECONNECT"}
 */
data class WSErrorSimpleBody(val code: Int? = null, val codeDescription: String? = null, val message: String? = null)
