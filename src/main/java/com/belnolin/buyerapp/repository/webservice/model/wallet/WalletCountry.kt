package com.belnolin.buyerapp.repository.webservice.model.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: WalletCountry
 */
@Parcelize
data class WalletCountry(
    var countryId: Int? = null,
    var countryName: String? = null,
    var countryCode: String? = null
) : Parcelable {
    /**
     * The name is what the country lists (spinners) show.
     */
    override fun toString(): String = countryName.orEmpty()
}
