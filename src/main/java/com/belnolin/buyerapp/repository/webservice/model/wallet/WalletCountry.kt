package com.belnolin.buyerapp.repository.webservice.model.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: WalletCountry
 */
@Parcelize
data class WalletCountry(
    var countryId: Long? = null,
    var countryName: String? = null,
    var countryCode: String? = null
) : Parcelable
