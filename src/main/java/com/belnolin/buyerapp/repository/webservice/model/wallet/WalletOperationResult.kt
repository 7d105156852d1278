package com.belnolin.buyerapp.repository.webservice.model.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: WalletOperationResult
 */
@Parcelize
data class WalletOperationResult(
    var items: List<WalletOperation>? = null,
    var nextToken: Long? = null
) : Parcelable
