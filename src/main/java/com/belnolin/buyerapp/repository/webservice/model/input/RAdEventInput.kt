package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: RAdEventInput
 */
data class RAdEventInput(
    var productName: String? = null,
    var timestamp: Long? = null,
    var pageType: String? = null,
    var placement: String? = null,
    var position: Int? = null,
    var trackingId: String? = null,
    var url: String? = null
)
