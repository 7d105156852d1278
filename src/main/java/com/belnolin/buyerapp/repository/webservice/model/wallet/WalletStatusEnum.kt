/*
 * Wallet states; each constant's string value is its own name.
 */
package com.belnolin.buyerapp.repository.webservice.model.wallet

/**
 * Values: WalletStatusEnum
 */
enum class WalletStatusEnum(val value: String) {
    NOT_OPENED("NOT_OPENED"),
    PENDING("PENDING"),
    OPENED("OPENED"),
    FROZEN("FROZEN")
}
