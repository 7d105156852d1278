package com.belnolin.buyerapp.repository.webservice.model.seller

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellerLegal
 */
@Parcelize
data class SellerLegal(
    var compagnyName: String? = null,
    var compagnyIdu: List<String>? = null,
    var compagnyNumber: String? = null,
    var compagnyVatNumber: String? = null,
    var address: SellerLegalAddress? = null
) : Parcelable

/** The postal address and phone number of a seller's company. */
@Parcelize
data class SellerLegalAddress(
    var address1: String? = null,
    var zip: String? = null,
    var city: String? = null,
    var phoneNumber1: String? = null
) : Parcelable
