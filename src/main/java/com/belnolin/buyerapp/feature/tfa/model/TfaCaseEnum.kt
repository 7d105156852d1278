package com.belnolin.buyerapp.feature.tfa.model

/**
 * What two-factor setup leads to once done.
 */
enum class TfaCaseEnum {
    OPEN_STORE,
    WALLET,
    WALLET_PENDING,
    FIRST_TIME_WALLET
}
