/*
 * Unit of a Cashback value, set in Cashback.type: euros or points.
 */
package com.belnolin.buyerapp.repository.webservice.model.product

/**
 * Values: CashbackType
 */
enum class CashbackType {
    EUROS,
    POINTS
}
