package com.belnolin.buyerapp.feature.wallet.view.event

/**
 * Handled in WalletCreationFragment, WalletCreationPendingFragment.
 */
class WalletNeedHelpEvent(val url: String)
