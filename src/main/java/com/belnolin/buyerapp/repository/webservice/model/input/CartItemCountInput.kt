package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: CartItemCountInput
 */
data class CartItemCountInput(
    var userId: Long? = null
) {
    /**
     * The fields that are set, as request parameters
     */
    val parameters: Map<String, String>
        get() = listOfNotNull(
            userId?.let { "userId" to it.toString() }
        ).toMap()
}
