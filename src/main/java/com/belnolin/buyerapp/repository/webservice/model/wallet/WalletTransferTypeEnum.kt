/*
 * The two kinds of wallet transfer, known only by their names.
 */
package com.belnolin.buyerapp.repository.webservice.model.wallet

/**
 * Values: WalletTransferTypeEnum
 */
enum class WalletTransferTypeEnum {
    PUNCTUAL,
    RECURRENT
}
