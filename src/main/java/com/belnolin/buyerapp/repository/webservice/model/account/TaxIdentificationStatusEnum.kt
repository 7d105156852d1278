/*
 * Status of tax identification: complete, pending or missing.
 */
package com.belnolin.buyerapp.repository.webservice.model.account

/**
 * Values: TaxIdentificationStatusEnum
 */
enum class TaxIdentificationStatusEnum {
    OK,
    PENDING,
    MISSING
}
