package com.belnolin.buyerapp.repository.webservice.model.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: WalletCreationInput
 */
@Parcelize
data class WalletCreationInput(
    var firstName: String? = null,
    var lastName: String? = null,
    var userName: String? = null,
    var email: String? = null,
    var address: String? = null,
    var zipCode: String? = null,
    var city: String? = null,
    var birthCity: String? = null,
    var birthCountryCode: String? = null,
    var residenceCoutryId: Int? = null,
    var proId: Long? = null
) : Parcelable
