package com.belnolin.buyerapp.repository.webservice.model.input

import com.belnolin.buyerapp.feature.product.viewmodel.ReviewsSortTypeEnum

/**
 * Request parameters: a page of reviews, sorted by the server's name of the sort chosen
 */
data class ReviewsInput(
    var pageSize: Any? = null,
    var page: Any? = null,
    var sortType: ReviewsSortTypeEnum? = null
) {

    val parameters: MutableMap<String, String>
        get() = parametersOf(
            "pageSize" to pageSize,
            "page" to page,
            "sortType" to sortType?.value
        )
}
