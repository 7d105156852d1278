package com.belnolin.buyerapp.feature.wallet.model

/**
 * The partners that check a wallet owner's identity, by the id the wallet service gives.
 */
enum class KycPartnerEnum(val id: String) {
    MANGO_PAY("MANGOPAY")
}
