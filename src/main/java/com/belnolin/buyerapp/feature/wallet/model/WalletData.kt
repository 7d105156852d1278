package com.belnolin.buyerapp.feature.wallet.model

import com.belnolin.buyerapp.repository.webservice.model.account.Kyc
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet

/**
 * The head of the wallet page: the wallet and the owner's identity check.
 */
class WalletData(val wallet: Wallet, val kyc: Kyc?)
