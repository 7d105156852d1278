package com.belnolin.buyerapp.repository.webservice.model.custom

/**
 * The kinds of partner sellers the search puts forward, with the type the backend gives them
 */
enum class OpenSellerType(val type: String) {
    OPEN_ECOMMERCE("OPEN_ECOMMERCE"),
    SUPER_PRO("SUPER_PRO")
}
