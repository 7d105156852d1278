package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request body: RAdEventInput
 */
data class RAdEventInput(
    var productName: Any? = null,
    var timestamp: Any? = null,
    var pageType: Any? = null,
    var placement: Any? = null,
    var position: Any? = null,
    var trackingId: Any? = null,
    var url: Any? = null
)
