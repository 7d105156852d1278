package com.belnolin.buyerapp.repository.webservice.model.partner

/**
 * Values: SchemeEnum
 */
enum class SchemeEnum {
    CARTE_BANCAIRE,
    MASTERCARD,
    VISA
}
