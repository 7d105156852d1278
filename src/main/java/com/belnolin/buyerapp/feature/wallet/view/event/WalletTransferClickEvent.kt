package com.belnolin.buyerapp.feature.wallet.view.event

/**
 * Posted on the Rx bus by WalletHerozoneViewHolder.
 */
class WalletTransferClickEvent
