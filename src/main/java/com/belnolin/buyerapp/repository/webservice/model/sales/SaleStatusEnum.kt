/*
 * Sale states whose constant names match the three parcel lists of SalesManagementResult.
 */
package com.belnolin.buyerapp.repository.webservice.model.sales

/**
 * Values: SaleStatusEnum
 */
enum class SaleStatusEnum {
    NEW,
    ON_GOING,
    CLAIM
}
