package com.belnolin.buyerapp.repository.webservice.model.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: WalletTransferInput
 */
@Parcelize
data class WalletTransferInput(
    var transferType: String? = null,
    var transferValue: Double? = null,
    var owner: String? = null,
    var iban: String? = null,
    var bic: String? = null,
    var addressLine1: String? = null,
    var addressLine2: String? = null,
    var postalCode: String? = null,
    var city: String? = null,
    var region: String? = null,
    var countryId: Int? = null,
    var birthday: Long? = null,
    var userPassword: String? = null
) : Parcelable
