package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: RecommendationsInput
 */
data class RecommendationsInput(
    var context: String? = null,
    var channels: List<String>? = null,
    var categories: List<String>? = null,
    var suggestedStringToProduct: String? = null,
    var suggestedIntToBuyer: Long? = null
) {
    /**
     * The fields that are set, as request parameters
     */
    val parameters: Map<String, String>
        get() = listOfNotNull(
            context?.let { "context" to it.toString() },
            channels?.let { "channels" to it.joinToString(",") },
            categories?.let { "categories" to it.joinToString(",") },
            suggestedStringToProduct?.let { "suggestedStringToProduct" to it.toString() },
            suggestedIntToBuyer?.let { "suggestedIntToBuyer" to it.toString() }
        ).toMap()
}
