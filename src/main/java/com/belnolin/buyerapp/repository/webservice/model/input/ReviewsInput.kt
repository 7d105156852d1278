package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: ReviewsInput
 */
data class ReviewsInput(
    var pageSize: Int? = null,
    var page: Int? = null,
    var sortType: String? = null
) {
    /**
     * The fields that are set, as request parameters
     */
    val parameters: Map<String, String>
        get() = listOfNotNull(
            pageSize?.let { "pageSize" to it.toString() },
            page?.let { "page" to it.toString() },
            sortType?.let { "sortType" to it.toString() }
        ).toMap()
}
