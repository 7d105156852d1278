package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: RAdInfoInput
 */
data class RAdInfoInput(
    var uuid: String? = null,
    var pageType: String? = null,
    var platform: String? = null,
    var country: String? = null,
    var lang: String? = null,
    var zones: List<String>? = null,
    var channels: List<String>? = null,
    var categoryId: String? = null,
    var productId: String? = null
)
