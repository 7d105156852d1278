package com.belnolin.buyerapp.feature.wallet.model

/**
 * An entry of the wallet help section: a title and the text or action under it.
 */
class WalletNeedHelpData(val title: String, val cta: String)
