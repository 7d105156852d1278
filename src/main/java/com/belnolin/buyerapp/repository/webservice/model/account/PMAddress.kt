package com.belnolin.buyerapp.repository.webservice.model.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PMAddress
 */
@Parcelize
data class PMAddress(
    var firstName: String? = null,
    var lastName: String? = null,
    var address1: String? = null,
    var address2: String? = null,
    var zipCode: String? = null,
    var city: String? = null,
    var country: String? = null,
    var phoneNumber: String? = null,
    var countryId: Long? = null
) : Parcelable {
    /** The address lines, the zip code with the city, and the country, one per line. */
    val fullAddress: String
        get() = listOf(address1, address2, listOfNotNull(zipCode, city).joinToString(" "), country)
            .filterNot { it.isNullOrBlank() }
            .joinToString("\n")
}
