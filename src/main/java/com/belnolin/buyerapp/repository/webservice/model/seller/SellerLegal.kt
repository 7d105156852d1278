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
    var address: String? = null
) : Parcelable
