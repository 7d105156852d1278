package com.belnolin.buyerapp.repository.webservice.model.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: FluxProduct
 */
@Parcelize
data class FluxProduct(
    var id: Long? = null,
    var headline: String? = null,
    var adverts: List<com.belnolin.buyerapp.repository.webservice.model.advert.Advert>? = null,
    var imageUrl: String? = null,
    var originalPrice: Double? = null,
    var reviewCount: Int? = null,
    var reviewNote: Double? = null
) : Parcelable
