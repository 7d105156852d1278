/*
 * Card schemes of CreditCard and OneTimeCard; each value repeats its constant's name.
 */
package com.belnolin.buyerapp.repository.webservice.model.partner

/**
 * Values: SchemeEnum
 */
enum class SchemeEnum(val value: String) {
    CARTE_BANCAIRE("CARTE_BANCAIRE"),
    MASTERCARD("MASTERCARD"),
    VISA("VISA")
}
