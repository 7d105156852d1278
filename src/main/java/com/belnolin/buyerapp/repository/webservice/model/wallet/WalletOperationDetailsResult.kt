package com.belnolin.buyerapp.repository.webservice.model.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: WalletOperationDetailsResult
 */
@Parcelize
data class WalletOperationDetailsResult(
    var items: List<WalletOperation>? = null,
    var nextToken: Long? = null
) : Parcelable
