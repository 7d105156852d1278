package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request body: RAdInfoInput
 */
data class RAdInfoInput(
    var keywords: Any? = null,
    var pageType: Any? = null,
    var subTypes: Any? = null,
    var mainTypes: Any? = null,
    var categoryId: Any? = null,
    var filters: Any? = null,
    var price: Any? = null,
    var platform: Any? = null,
    var uuid: Any? = null,
    var productId: Any? = null,
    var channels: Any? = null,
    var zones: Any? = null,
    var country: Any? = null,
    var lang: Any? = null
)
