package com.belnolin.buyerapp.repository.webservice.model.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: CreateWalletResponse
 */
@Parcelize
data class CreateWalletResponse(
    var walletStatus: String? = null,
    var errors: WalletError? = null
) : Parcelable
