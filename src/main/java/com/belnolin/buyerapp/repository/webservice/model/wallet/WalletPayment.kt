package com.belnolin.buyerapp.repository.webservice.model.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: WalletPayment
 */
@Parcelize
data class WalletPayment(
    var owner: String? = null,
    var iban: String? = null,
    var bic: String? = null,
    var addressLine1: String? = null,
    var addressLine2: String? = null,
    var postalCode: String? = null,
    var city: String? = null,
    var region: String? = null,
    var kycPartner: String? = null,
    var countryId: Int? = null,
    var countryList: List<WalletCountry>? = null
) : Parcelable
