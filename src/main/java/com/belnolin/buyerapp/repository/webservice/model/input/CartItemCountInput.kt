package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: whose cart is counted
 */
data class CartItemCountInput(
    var userId: Any? = null
) {

    val parameters: MutableMap<String, String>
        get() = parametersOf(
            "userId" to userId
        )
}
