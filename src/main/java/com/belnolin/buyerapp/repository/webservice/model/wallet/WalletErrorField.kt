package com.belnolin.buyerapp.repository.webservice.model.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: WalletErrorField
 */
@Parcelize
data class WalletErrorField(
    var fieldName: String? = null,
    var message: String? = null
) : Parcelable
