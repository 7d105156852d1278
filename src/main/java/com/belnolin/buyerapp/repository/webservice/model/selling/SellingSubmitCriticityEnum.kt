/*
 * The two levels of a selling submission problem: error or warning.
 */
package com.belnolin.buyerapp.repository.webservice.model.selling

/**
 * Values: SellingSubmitCriticityEnum
 */
enum class SellingSubmitCriticityEnum {
    ERROR,
    WARNING
}
