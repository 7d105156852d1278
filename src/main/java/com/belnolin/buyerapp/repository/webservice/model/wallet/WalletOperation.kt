package com.belnolin.buyerapp.repository.webservice.model.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: WalletOperation
 */
@Parcelize
data class WalletOperation(
    var operationNumber: String? = null,
    var operationType: String? = null,
    var date: Long? = null,
    var value: Double? = null
) : Parcelable
