package com.belnolin.buyerapp.feature.wallet.view.event

/**
 * Handled in WalletOperationDetailsFragment.
 */
class WalletCommissionClickEvent(val url: String)
