package com.belnolin.buyerapp.repository.webservice.model.wallet

/**
 * Values: WalletStatusEnum
 */
enum class WalletStatusEnum {
    NOT_OPENED,
    PENDING,
    OPENED,
    FROZEN
}
