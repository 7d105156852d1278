/*
 * Gathers five optional recommendation values and turns the ones that are set into query
 * parameters.
 */
package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: the recommendations of a product page
 */
data class RecommendationsInput(
    var context: Any? = null,
    var channels: Any? = null,
    var categories: Any? = null,
    var suggestedStringToProduct: Any? = null,
    var suggestedIntToBuyer: Any? = null
) {

    /**
     * Each read builds a new map: channels set to a list of "a" and "b" gives channels=a,b, and
     * null fields are left out.
     */
    val parameters: MutableMap<String, String>
        get() = parametersOf(
            "context" to context,
            "channels" to channels,
            "categories" to categories,
            "suggestedStringToProduct" to suggestedStringToProduct,
            "suggestedIntToBuyer" to suggestedIntToBuyer
        )
}
