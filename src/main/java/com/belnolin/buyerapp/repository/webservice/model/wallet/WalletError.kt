package com.belnolin.buyerapp.repository.webservice.model.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: WalletError
 */
@Parcelize
data class WalletError(
    var fields: List<WalletErrorField>? = null
) : Parcelable
