package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: EconomicOperator
 */
@Parcelize
data class EconomicOperator(
    var sellerLogin: String? = null,
    var responsiblePerson: String? = null,
    var address: String? = null,
    var additionalAddressDetails: String? = null,
    var postalCode: String? = null,
    var city: String? = null,
    var region: String? = null,
    var country: String? = null,
    var emailAddress: String? = null,
    var phoneNumber: String? = null
) : Parcelable
