package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: a page of reviews
 */
data class ReviewsInput(
    var pageSize: Any? = null,
    var page: Any? = null,
    var sortType: Any? = null
) {

    val parameters: MutableMap<String, String>
        get() = parametersOf(
            "pageSize" to pageSize,
            "page" to page,
            "sortType" to sortType
        )
}
