package com.belnolin.buyerapp.repository.webservice.model.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: TransferResult
 */
@Parcelize
data class TransferResult(
    var pendingPayoutId: Long? = null
) : Parcelable
