package com.belnolin.buyerapp.repository.webservice.model.custom

/**
 * Values: OpenSellerType
 */
enum class OpenSellerType {
    OPEN_ECOMMERCE,
    SUPER_PRO
}
