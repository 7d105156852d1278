package com.belnolin.buyerapp.feature.wallet.view.event

import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperation

/**
 * Posted on the Rx bus by WalletOperationViewHolder.
 */
class WalletOperationClickEvent(val operation: WalletOperation)
